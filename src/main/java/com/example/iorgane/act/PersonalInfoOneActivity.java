/*
 * Collects the user's profile (avatar, cup name, gender, birthday, height, weight, reminder scene)
 * and saves it locally, uploading it too when a network is available. Taps go through onClick,
 * which either edits a field in place or starts another screen with a request code.
 * onActivityResult matches that code to write the returned value back into the field. The avatar
 * takes two steps: a camera or gallery result is first sent to a crop screen (code 3), and only
 * the cropped bitmap is shown and written as a PNG. Saving reads every field back from its
 * TextView, checks for unfilled placeholders, stores the record, then replaces this screen with
 * MainTabActivity.
 */
package com.example.iorgane.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.example.iorgane.R;
import com.example.iorgane.dao.PersonalInfoDaoImpl;
import com.example.iorgane.model.UserInfo;
import com.example.iorgane.ui.CircleImageView;
import com.example.iorgane.ui.InfoAutoView;
import com.example.iorgane.ui.TitleAutoView;
import com.example.iorgane.ui2.DateTimePickerDialog;
import com.example.iorgane.ui2.NetworkUtil;

import network.http.request.queue.RequestManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 完善资料页面
 * 
 */
public class PersonalInfoOneActivity extends Activity implements
		View.OnClickListener {

	private CircleImageView headImage;// 头像
	private TextView cupNameText;// 杯子名
	private InfoAutoView genderView;// 性别
	private InfoAutoView birthdayView;// 出生年月
	private InfoAutoView heightView;// 身高
	private InfoAutoView weightView;// 体重
	private InfoAutoView sceneView;// 情景模式
	private TitleAutoView titleView;
	private RelativeLayout rootLayout;
	private LinearLayout cupNameLayout;
	private Button saveButton;// 保存按钮
	/**
	 * Starts as null and is rebuilt by createPortraitPopup each time togglePortraitPopup opens it,
	 * so each showing gets new buttons and listeners.
	 */
	private PopupWindow portraitPopup;// 头像Popup
	/**
	 * Set only when a camera result arrives; it points at the same ico.jpg that takePhoto asked
	 * the camera to write.
	 */
	private File headPortraitFile;// 头像文件
	/**
	 * Holds the bitmap last returned by the crop screen; it is both shown in headImage and
	 * compressed to disk.
	 */
	private Bitmap avatarBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info_one);
		initViews();
	}

	// 刷新模式数据
	@Override
	protected void onResume() {
		super.onResume();

		// The scene screen is started without a request code, so its choice reaches this screen
		// only through the reminder_mode preference read here on every resume; when the key is
		// absent, the select_scene prompt is shown instead.
		SharedPreferences prefs = getSharedPreferences("iorgane",
				Context.MODE_PRIVATE);
		String name = prefs.getString("reminder_mode",
				getString(R.string.select_scene));
		TextView tv = (TextView) sceneView.findViewById(R.id.data_txt);
		tv.setText(name);
	}

	// 初始化视图
	private void initViews() {

		saveButton = (Button) findViewById(R.id.save_btn);
		saveButton.setOnClickListener(this);

		cupNameText = (TextView) findViewById(R.id.cup_name_txt);

		rootLayout = (RelativeLayout) findViewById(R.id.rl);
		cupNameLayout = (LinearLayout) findViewById(R.id.cup_name_lin);
		cupNameLayout.setOnClickListener(this);

		titleView = (TitleAutoView) findViewById(R.id.title_tav);
		// 设置标题返回
		titleView.setMyonclickListener(new PersonalInfoOneBackListener(this));

		headImage = (CircleImageView) findViewById(R.id.ico_civ);
		headImage.setOnClickListener(this);

		genderView = (InfoAutoView) findViewById(R.id.gender_iav);

		genderView.setOnClickListener(this);
		birthdayView = (InfoAutoView) findViewById(R.id.birthday_iav);
		birthdayView.setOnClickListener(this);
		heightView = (InfoAutoView) findViewById(R.id.height_iav);
		heightView.setOnClickListener(this);
		weightView = (InfoAutoView) findViewById(R.id.weight_iav);
		weightView.setOnClickListener(this);
		sceneView = (InfoAutoView) findViewById(R.id.scene_iav);
		sceneView.setOnClickListener(this);

	}

	// 创建头像的popup
	public void createPortraitPopup() {

		// 自定义布局
		View view = View.inflate(this, R.layout.popw_head_portrait_item, null);

		Button cancelButton = (Button) view
				.findViewById(R.id.cancle_btn);
		Button choseHeadImageFromCameraCapture = (Button) view
				.findViewById(R.id.taking_pictures);
		Button choseHeadImageFromGallery = (Button) view.findViewById(R.id.choose_picture);

		// 相册选择图片
		choseHeadImageFromGallery.setOnClickListener(new PersonalInfoOneGalleryClickListener(this));

		choseHeadImageFromCameraCapture
				.setOnClickListener(new PersonalInfoOneCameraClickListener(
						this));

		cancelButton
				.setOnClickListener(new PersonalInfoOneCancelClickListener(
						this));

		// The popup takes the title bar's width and the root layout's height, so it needs a
		// finished layout pass. It is built on a click, after the views have been measured.
		portraitPopup = new PopupWindow(view, titleView.getWidth(),
				rootLayout.getHeight());

		// 设置pop获得焦点
		portraitPopup.setFocusable(true);

		// 设置pop外部可以触摸
		portraitPopup.setOutsideTouchable(true);

		// 设置pop背景
		portraitPopup.setBackgroundDrawable(new BitmapDrawable());

		// 设置pop弹出和关闭的动画样式
		portraitPopup.setAnimationStyle(R.style.AnimationFade);
	}

	/**
	 * 显示或隐藏Popup
	 **/

	final void togglePortraitPopup() {

		// A tap while the popup is showing dismisses it; otherwise a new popup is built. The y
		// offset of minus the title height makes the drop-down start at the title bar's top edge
		// rather than below it, so it covers the whole screen.
		if (portraitPopup != null && portraitPopup.isShowing()) {
			portraitPopup.dismiss();
		} else {
			// 创建Popup
			createPortraitPopup();

			// 以下拉方式显示popupwindow
			portraitPopup
					.showAsDropDown(titleView, 0, -(titleView.getHeight()));
		}

	}

	/**
	 * 从相册选择头像
	 */
	public void pickImageFromGallery() {
		// 调用系统图库
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// Request code 2 marks a gallery result in onActivityResult.
		startActivityForResult(intent, 2);

	}

	/**
	 * 拍照获取头像
	 */
	public void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// 判断存储卡是否可用，存储照片文件
		if (isSdCardMounted()) {
			// The output file is named only when external storage is mounted. onActivityResult
			// rebuilds this same path, so both places must agree on the directory and the file
			// name.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,

			Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
					"ico.jpg")));
		}
		// Request code 1 marks a camera result.
		startActivityForResult(intent, 1);
	}

	// 从Camera和相册中获取图像
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 相册选图
		if (requestCode == 2) {
			// The gallery branch does not look at resultCode; it goes on only when an Intent with
			// data came back, and sends the picked URI to the crop screen.
			if (data != null) {
				cropImage(data.getData());
			}
		}

		// 拍照获取图像
		else if (requestCode == 1 && resultCode == RESULT_OK) {
			// 判断存储卡是否可用
			if (isSdCardMounted()) {
				// The camera result carries no file reference, so the path from takePhoto is
				// rebuilt here and passed to the crop screen.
				headPortraitFile = new File(
						Environment.getExternalStorageDirectory(), "ico.jpg");
				cropImage(Uri.fromFile(headPortraitFile));
			} else {
				Toast.makeText(this, R.string.no_memory, Toast.LENGTH_SHORT)
						.show();
			}
		} else if (requestCode == 3) {
			try {
				// Reads the cropped bitmap that the crop screen returns in the "data" extra,
				// because cropImage asks for return-data. Any exception in this branch is printed
				// and swallowed, so the image may already be shown even if writing the file fails.
				avatarBitmap = data.getParcelableExtra("data");

				headImage.setImageBitmap(avatarBitmap);

				// When external storage is mounted, the PNG goes under the storage root; otherwise
				// it goes under the app's external cache directory. Both branches use the same
				// relative path.
				String sdState = Environment.getExternalStorageState();
				// 判断SDCard是否存在
				if (sdState.equals(Environment.MEDIA_MOUNTED)) {
					File sdcardDir = Environment.getExternalStorageDirectory();

					// The path is <root>/<user_name>/iorgane/head_portrait.png. mkdirs creates any
					// missing parent folders, and each crop overwrites the previous file.
					File iorganeDir = new File(sdcardDir + "/" + getSharedPreferences("iorgane", Context.MODE_PRIVATE).getString("user_name", "") + "/iorgane");
					if (!iorganeDir.exists()) {
						iorganeDir.mkdirs();
					}
					File portriat = new File(iorganeDir, "head_portrait.png");
					FileOutputStream sdbos = new FileOutputStream(portriat);
					// PNG is lossless, so the quality value 90 has no effect on the output.
					avatarBitmap.compress(Bitmap.CompressFormat.PNG, 90, sdbos);
					sdbos.close();

				}
				// 否则使用外部缓存目录
				else {
					File datDir = getExternalCacheDir();
					File iorganeDir = new File(datDir + "/" + getSharedPreferences("iorgane", Context.MODE_PRIVATE).getString("user_name", "") + "/iorgane");
					if (!iorganeDir.exists()) {
						iorganeDir.mkdirs();
					}
					File portriat = new File(iorganeDir, "head_portrait.png");
					FileOutputStream datbos = new FileOutputStream(portriat);
					avatarBitmap.compress(Bitmap.CompressFormat.PNG, 90, datbos);
					datbos.close();

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 体重回馈
		else if (requestCode == 4 && resultCode == 4) {
			// The weight, height and cup results are accepted only when resultCode equals the
			// request code (4, 5 and 6), so a plain cancel with RESULT_CANCELED leaves the field
			// unchanged.
			String weight = data.getStringExtra("data");
			TextView tv = (TextView) weightView.findViewById(R.id.data_txt);
			tv.setText(weight);
		}
		// 身高回调
		else if (requestCode == 5 && resultCode == 5) {
			String height = data.getStringExtra("data");
			TextView tv = (TextView) heightView.findViewById(R.id.data_txt);
			tv.setText(height);
		}
		// 水杯名
		else if (requestCode == 6 && resultCode == 6) {
			// The cup name comes back under its own "cupName" key, while height and weight use
			// "data".
			String cupName = data.getStringExtra("cupName");
			cupNameText.setText(cupName);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 裁剪图像
	private void cropImage(Uri uri) {
		// Asks a crop activity for a square (1:1) 250x250 crop of the image, with face detection
		// off. The result is handled under request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		// return-data makes the cropped bitmap travel in the result Intent instead of a file; that
		// is the extra read at request code 3.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	// 判断SD卡是否正确安装
	private boolean isSdCardMounted() {
		// Returns true only when the external storage state is exactly MEDIA_MOUNTED; a read-only
		// mount counts as false.
		boolean flag;
		// 判断SDCard是否存在
		String sdState = Environment.getExternalStorageState();
		if (sdState.equals(Environment.MEDIA_MOUNTED)) {
			flag = true;
		} else
			flag = false;

		return flag;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This is the same activity object that uploadUserInfo passes to
		// RequestManager.addRequest, handed over again when the screen is destroyed.
		RequestManager.cancelAll(PersonalInfoOneActivity.this);
	}

	@SuppressLint("CutPasteId")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cup_name_lin:// 杯子名称
			// Request code 6 is matched with result code 6 to fill cupNameText.
			startActivityForResult(new Intent(this, CupNamedActivity.class), 6);
			break;
		case R.id.ico_civ:// 头像
			togglePortraitPopup();
			break;

		case R.id.gender_iav:// 性别
		{
			// Flips the text between the nan and nv strings. Any other text, including the initial
			// value, becomes nan on the first tap.
			TextView sexTV = (TextView) genderView.findViewById(R.id.data_txt);
			String sex = sexTV.getText().toString().trim();
			if (sex.equals(getString(R.string.nan))) {
				sexTV.setText(getString(R.string.nv));// 女性
			} else
				sexTV.setText(getString(R.string.nan));// 男性

			break;
		}
		// 生日
		case R.id.birthday_iav:
			TextView datatext = (TextView) birthdayView
					.findViewById(R.id.data_txt);
			String dt = datatext.getText().toString().trim();

			DateTimePickerDialog dlg = null;

			// The dialog opens on the date already shown. If the field still shows its
			// select_date_of_birth prompt, it opens on 1990-01-01. The TextView is passed to the
			// dialog's show.
			if (!dt.equals(getString(R.string.select_date_of_birth))) {
				dlg = new DateTimePickerDialog(this, dt);
			} else
				dlg = new DateTimePickerDialog(this, "1990-01-01");

			dlg.show(datatext);

			break;
		// 身高点击
		case R.id.height_iav:
			TextView txvSex = (TextView) genderView
					.findViewById(R.id.data_txt);
			// The gender text currently shown is passed as the "sex" extra. Request code 5 routes
			// the returned height back in onActivityResult.
			String relSex = txvSex.getText().toString().trim();

			Intent intent = new Intent(this, InfoHeightActivity.class);
			intent.putExtra("sex", relSex);
			startActivityForResult(intent, 5);

			break;
		// 体重点击
		case R.id.weight_iav:
			TextView txvSex1 = (TextView) genderView
					.findViewById(R.id.data_txt);
			// Same as the height click, but under request code 4 for weight.
			String xing = txvSex1.getText().toString().trim();

			Intent intent1 = new Intent(this, InfoWeightActivity.class);

			intent1.putExtra("sex", xing);

			startActivityForResult(intent1, 4);

			break;
		// 情景模式
		case R.id.scene_iav:

			// Started without a result. The chosen mode appears here through onResume.
			startActivity(new Intent(this, SceneModeActivity.class));

			break;
		// 保存信息
		case R.id.save_btn:
			// 获取各控件数据

			TextView heightTV = (TextView) heightView
					.findViewById(R.id.data_txt);// 身高
			TextView weightTV = (TextView) weightView
					.findViewById(R.id.data_txt);
			TextView sexTV1 = (TextView) genderView.findViewById(R.id.data_txt);
			TextView birthdayTV = (TextView) birthdayView
					.findViewById(R.id.data_txt);

			SharedPreferences prefs = getSharedPreferences("iorgane",
					Context.MODE_PRIVATE);

			// When reminder_mode is missing or equals the office-mode name, fixed reminder times
			// 9:00–18:00 are committed first, so the start and end reads below see them and
			// override any times set on the scene screen.
			String remdName1 = prefs.getString("reminder_mode", "办公室");// 默认是办公室
			if (remdName1.equals("办公室")) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("start_reminder_time", "9:00");
				editor.putString("end_reminder_time", "18:00");
				editor.commit();
			}

			String name = prefs.getString("user_name", "");// 用户名
			String start = prefs.getString("start_reminder_time", "");// 开始提示时间
			String end = prefs.getString("end_reminder_time", "");// 结束提示时间
			String bleserver = prefs.getString("ble_address", "");// ble

			String cup = cupNameText.getText().toString().trim();
			String weight = weightTV.getText().toString().trim();
			String height = heightTV.getText().toString().trim();
			String sex = sexTV1.getText().toString().trim();
			String birthday = birthdayTV.getText().toString().trim();

			// Each unfilled field is detected by comparing its text with its prompt string. The
			// first match shows a toast and breaks out of the switch, leaving the screen open with
			// nothing saved.
			if (birthday.equals(getString(R.string.select_date_of_birth))) {
				Toast.makeText(this, getString(R.string.select_date_of_birth_t),
						Toast.LENGTH_SHORT).show();
				break;
			} else if (height.equals(getString(R.string.select_height))) {
				Toast.makeText(this, R.string.please_select_the_height_t,
						Toast.LENGTH_SHORT).show();
				break;

			} else if (weight.equals(getString(R.string.select_weight))) {
				Toast.makeText(this, R.string.select_weight_t,
						Toast.LENGTH_SHORT).show();
				break;
			}
			// The local record stores gender as a number: 2 when the text equals nv, 1 for
			// anything else. The upload sends the raw text instead.
			int gender = 1;
			if (sex.equals(getString(R.string.nv))) {
				gender = 2;
			}
			// 数据上传到服务器
			if (NetworkUtil.isNetworkAvailable(PersonalInfoOneActivity.this)) {

				// The upload is attempted only when a network is available, and its outcome does
				// not gate the local save below; both run on the same click.
				uploadUserInfo(remdName1, name, start, end, bleserver, "",
						cup, weight, height, sex, birthday);
			}

			PersonalInfoDaoImpl dao = new PersonalInfoDaoImpl(this);

			// Height and weight are converted with Integer.parseInt, so the texts written back
			// from the height and weight screens must be plain integers here, e.g. "170" and "65".
			long result = dao.save(new UserInfo(name, gender, birthday,
					Integer.parseInt(height), Integer.parseInt(weight), cup,
					bleserver, start, end, "暂无头像功能", remdName1, ""));

			// DAO results of zero or less are reported as a failed local save. Either way, the cup
			// name is stored and the screen moves on.
			if (result <= 0) {
				Toast.makeText(this, R.string.failed_to_save_local_information,
						Toast.LENGTH_SHORT).show();
			} else
				Toast.makeText(this, R.string.local_information_saved_successfully,
						Toast.LENGTH_SHORT).show();
			prefs.edit().putString("cup_name", cup).commit();

			// This screen is finished before MainTabActivity starts, so back from the main screen
			// does not return here.
			finish();

			startActivity(new Intent(this, MainTabActivity.class));

			break;
		}
	}

	// 用户信息上传
	private void uploadUserInfo(String remdName1, String name, String start,
			String end, String bleserver, String fullname, String cup,
			String weight, String height, String sex, String birthday) {
		// Every field is sent as a string in a POST request. The last argument is this activity,
		// the object later passed to cancelAll in onDestroy.
		RequestManager.addRequest(new PersonalInfoOneSaveRequest(this, Request.Method.POST,
				"http://www.smartcup.example/Api/user.php?",
				new PersonalInfoOneSaveResponseListener(this),
				new PersonalInfoOneErrorListener(this), sex,
				name, bleserver, start, end, birthday, height, weight, cup,
				remdName1, fullname), this);
	}

}
