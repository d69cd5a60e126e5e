/*
 * Shows and edits the signed-in user's profile, keyed by the "user_name" preference. On creation
 * it reads the profile from the local database, or asks the server when no row is stored and the
 * network is up. Each value lives in the data_txt label inside its row view. Gender toggles in
 * place, the birthday uses a date picker, and height, weight and cup name come back from
 * sub-activities through onActivityResult. An avatar comes from the gallery or the camera, is
 * cropped to 200x200, and is saved as a PNG in the user's folder, which onResume reloads. Saving
 * posts the labels to the server when online, writes them to the local database and the "cup_name"
 * preference, then closes the screen.
 */
package com.example.iorgane.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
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

import java.io.File;
import java.io.FileOutputStream;

//---------------------------------设置---------------------------------------//

/**
 * 用户信息界面
 */
public class PersonalInfoActivity extends Activity implements View.OnClickListener {

	private TitleAutoView titleView;
	private CircleImageView avatarView;
	private InfoAutoView genderView;
	private InfoAutoView birthdayView;
	private InfoAutoView heightView;
	private InfoAutoView weightView;
	private InfoAutoView sceneView;
	private TextView cupNameText;
	private LinearLayout cupNameLayout;
	private Button saveBtn;
	private String userName;

	private PopupWindow avatarPopup;
	private Bitmap avatarBitmap;
	private RelativeLayout rootLayout;
	private File avatarFile;
	SharedPreferences prefs;
	private UserInfo localUserInfo;
	UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		prefs = getSharedPreferences("iorgane", MODE_PRIVATE);
		// userName is read once here and fixes the avatar folder path used in onResume and
		// onActivityResult, so it must be set before either runs.
		userName = prefs.getString("user_name", "");
		initViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Local data wins: the server is asked only when no row exists for this mobile, and offline
	 * without a local row the labels stay as laid out.
	 */
	public void loadUserInfo() {
		PersonalInfoDaoImpl daoImpl = new PersonalInfoDaoImpl(this);
		localUserInfo = daoImpl.findByMobile(prefs.getString("user_name", ""));
		if (localUserInfo != null) {
			showUserInfo(localUserInfo);
		}else {
			if (NetworkUtil.isNetworkAvailable(this)) {
				fetchUserFromServer();
			}
		}
	}

	public void showUserInfo(UserInfo userInfo) {
		cupNameText.setText(userInfo.cupName);
		TextView txt = (TextView) genderView.findViewById(R.id.data_txt);
		// Sex code 1 shows the nan string and any other code shows the nv string; saving maps them
		// back, nv to 2 and anything else to 1.
		txt.setText(userInfo.sex == 1 ? getString(R.string.nan) : getString(R.string.nv));
		TextView birthday_txt = (TextView) birthdayView
				.findViewById(R.id.data_txt);
		birthday_txt.setText(userInfo.birthday);
		TextView wei_txt = (TextView) weightView.findViewById(R.id.data_txt);
		// Appending "" turns the value into text; an int passed straight to setText would be taken
		// as a string resource id.
		wei_txt.setText(userInfo.weight + "");
		TextView height_txt = (TextView) heightView
				.findViewById(R.id.data_txt);
		height_txt.setText(userInfo.height + "");
	}

	/**
	 * Runs on every resume, so a newly saved avatar shows on return, and the scene label picks up
	 * a reminder_mode changed while away.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 获取sdcard根目录
		File sdDir = Environment.getExternalStorageDirectory();
		// 生成图片文件的路径对象
		File imagePath = new File(sdDir + "/" + userName + "/iorgane");
		// 获取图片文件对象
		File pictureFile = new File(imagePath, "head_portrait.png");
		// 判断图片是否存在
		if (pictureFile.exists()) {
			// 设置图片显示
			avatarView.setImageURI(Uri.fromFile(pictureFile));
		} else {
			// The fallback to the app's external cache directory matches where onActivityResult
			// writes the avatar when storage is not mounted; for user "u1" that is
			// <cache>/u1/iorgane/head_portrait.png.
			File cachePath = getExternalCacheDir();
			File pictureFile2 = new File(cachePath + "/" + userName + "/iorgane", "head_portrait.png");
			if (pictureFile2.exists()) {
				// 设置图片显示
				avatarView.setImageURI(Uri.fromFile(pictureFile2));
			}
		}
		// The same default reminder mode is used when the save button reads this preference.
		String reminder_mode_name = getSharedPreferences("iorgane", MODE_PRIVATE).getString("reminder_mode", "办公室");
		TextView scene_txt = (TextView) sceneView.findViewById(R.id.data_txt);
		scene_txt.setText(reminder_mode_name);
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		// View lookups come first and loadUserInfo runs last, because showUserInfo writes into
		// these views.
		saveBtn = (Button) findViewById(R.id.save_btn);
		saveBtn.setOnClickListener(this);
		cupNameText = (TextView) findViewById(R.id.cup_name_txt);
		rootLayout = (RelativeLayout) findViewById(R.id.rl);
		cupNameLayout = (LinearLayout) findViewById(R.id.cup_name_lin);
		cupNameLayout.setOnClickListener(this);
		titleView = (TitleAutoView) findViewById(R.id.title_tav);
		titleView.setMyonclickListener(new PersonalInfoBackListener(this));
		avatarView = (CircleImageView) findViewById(R.id.ico_civ);
		genderView = (InfoAutoView) findViewById(R.id.gender_iav);
		birthdayView = (InfoAutoView) findViewById(R.id.birthday_iav);
		heightView = (InfoAutoView) findViewById(R.id.height_iav);
		weightView = (InfoAutoView) findViewById(R.id.weight_iav);
		sceneView = (InfoAutoView) findViewById(R.id.scene_iav);
		avatarView.setOnClickListener(this);
		genderView.setOnClickListener(this);
		birthdayView.setOnClickListener(this);
		heightView.setOnClickListener(this);
		weightView.setOnClickListener(this);
		sceneView.setOnClickListener(this);
		//加载用户详细数据
		loadUserInfo();
	}

	public void showAvatarPopup() {
		View contentView = View.inflate(this, R.layout.popw_head_portrait_item,
				null);
		Button pictureBtn = (Button) contentView
				.findViewById(R.id.taking_pictures);
		Button cancleBtn = (Button) contentView.findViewById(R.id.cancle_btn);
		Button chooseBtn = (Button) contentView.findViewById(R.id.choose_picture);
		chooseBtn.setOnClickListener(new PersonalInfoGalleryClickListener(this));
		pictureBtn.setOnClickListener(new PersonalInfoCameraClickListener(this));
		cancleBtn.setOnClickListener(new PersonalInfoCancelClickListener(this));
		// A new popup is built on each show, sized to the title bar's width and the root layout's
		// height.
		avatarPopup = new PopupWindow(contentView, titleView.getWidth(),
				rootLayout.getHeight());

		avatarPopup.setFocusable(true);
		avatarPopup.setOutsideTouchable(true);
		avatarPopup.setBackgroundDrawable(new BitmapDrawable());
		avatarPopup.setAnimationStyle(R.style.AnimationFade);
	}

	final void toggleAvatarPopup() {
		if (avatarPopup != null && avatarPopup.isShowing()) {
			avatarPopup.dismiss();
		}else{
			showAvatarPopup();
			// The negative y offset lifts the popup from below the title bar up to the title bar's
			// top edge.
			avatarPopup.showAsDropDown(titleView, 0,
					-titleView.getHeight());
		}
	}

	// ----------------------从相册选择照片---------------------------------------//

	public void pickPhotoFromGallery() {
		// Request code 2 routes the picked image to the crop step in onActivityResult.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, 2);
	}

	// -----------------------用相机拍照-----------------------------------//

	public void takePhotoWithCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The photo is written to ico.jpg at the external storage root only when storage is
		// mounted; request code 1 in onActivityResult reads that same file.
		if (isSdCardMounted()) {
			// 指定照片的位置
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "ico.jpg")));
		}
		startActivityForResult(intent, 1);
	}

	// -------------------------------图片剪裁--------------------------------------//

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: 1 camera, 2 gallery, 3 crop, 4 weight, 5 height, 6 cup name. Codes 4 to 6
		// also need a result code equal to the request code, so those sub-activities must finish
		// with it.
		if (requestCode == 2) {
			// Gallery results ignore resultCode and only need an intent carrying the picked
			// image's Uri.
			if (data != null) {
				// 跳转到剪裁页面
				cropImage(data.getData());
			}
		} else if (requestCode == 1 && resultCode == RESULT_OK) {
			// Without mounted storage there is no ico.jpg to crop, so the user gets a toast
			// instead.
			if (isSdCardMounted()) {
				avatarFile = new File(Environment.getExternalStorageDirectory(), "ico.jpg");
				// 跳转到剪裁页面
				cropImage(Uri.fromFile(avatarFile));
			} else {
				Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == 3) {
			try {
				//获取头像图片
				avatarBitmap = data.getParcelableExtra("data");
				//设置剪裁完成的图片
				avatarView.setImageBitmap(avatarBitmap);
				// Mounted storage gets <sd>/<userName>/iorgane/head_portrait.png, otherwise the
				// app's external cache directory is used; onResume looks in the same two places in
				// the same order.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// 获取sdcard根目录
					File sdDir = Environment.getExternalStorageDirectory();
					// 生成图片文件的路径对象
					File imagePath = new File(sdDir + "/" + userName + "/iorgane");

					// 判断路径是否存在，如果不存在则创建
					if (!imagePath.exists()) {
						// mkdirs creates the user folder and its iorgane child in one call.
						imagePath.mkdirs();
					}
					// 生成文件
					File pictureFile = new File(imagePath, "head_portrait.png");
					// Any existing file is overwritten, so each user keeps a single avatar.
					FileOutputStream fos = new FileOutputStream(pictureFile);
					avatarBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
					fos.close();
					Toast.makeText(this, "已保存到:" + imagePath.toString(), Toast.LENGTH_LONG).show();
				} else {
					File cachePath = getExternalCacheDir();
					File imagePath = new File(cachePath + "/" + userName + "/iorgane");

					// 判断路径是否存在，如果不存在则创建
					if (!imagePath.exists()) {
						imagePath.mkdirs();
					}
					// 生成文件
					File pictureFile = new File(imagePath, "head_portrait.png");
					FileOutputStream fos = new FileOutputStream(pictureFile);
					avatarBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
					fos.close();
					Toast.makeText(this, "已保存到:" + imagePath.toString(), Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == 4 && resultCode == 4) {
			TextView txt = (TextView) weightView.findViewById(R.id.data_txt);
			txt.setText(data.getStringExtra("data"));
		} else if (requestCode == 5 && resultCode == 5) {
			TextView txt = (TextView) heightView.findViewById(R.id.data_txt);
			txt.setText(data.getStringExtra("data"));
		} else if (requestCode == 6 && resultCode == 6) {
			String cupName = data.getStringExtra("cupName");
			cupNameText.setText(cupName);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void cropImage(Uri uri) {
		// Asks a crop activity for a square 200x200 image returned inline in the result intent,
		// which comes back as request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX , aspectY :宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX , outputY : 裁剪图片宽高
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * 判断SD卡是否存在
	 */
	private boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes the same activity object that addRequest receives, pairing the cancel with this
		// screen's profile requests.
		network.http.request.queue.RequestManager.cancelAll(this);
	}

	/**
	 * 各种按钮的监听事件
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("CutPasteId")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_btn: {
			TextView genderTextView = (TextView) genderView
					.findViewById(R.id.data_txt);
			TextView birthdayTextView = (TextView) birthdayView
					.findViewById(R.id.data_txt);
			TextView weightTextView = (TextView) weightView
					.findViewById(R.id.data_txt);
			TextView heightTextView = (TextView) heightView
					.findViewById(R.id.data_txt);
			// Reminder times, BLE address and reminder mode come from preferences rather than from
			// this screen, so saving writes back whatever is stored there now.
			SharedPreferences prefs = getSharedPreferences("iorgane", MODE_PRIVATE);
			String reminderMode = prefs.getString("reminder_mode","办公室");
			String mobile = prefs.getString("user_name", "");
			String startRemindTime = prefs.getString("start_reminder_time", "");
			String endRemindTime = prefs.getString("end_reminder_time", "");
			String bleAddress = prefs.getString("ble_address", "");
			String cupName = cupNameText.getText().toString().trim();
			String weight = weightTextView.getText().toString().trim();
			String height = heightTextView.getText().toString().trim();
			String gender = genderTextView.getText().toString().trim();
			// Only the nv label maps to 2; any other text, including an empty label, becomes 1.
			int sex = gender.equals(getString(R.string.nv))?2:1;
			String birthday = birthdayTextView.getText().toString().trim();
			// The server upload happens only when online, while the local save below runs either
			// way, so offline edits are still kept locally.
			if (NetworkUtil.isNetworkAvailable(this)){
				saveUserInfo(reminderMode, mobile, startRemindTime, endRemindTime, bleAddress, "", cupName, weight, height, sex, birthday);
			}
			PersonalInfoDaoImpl daoImpl = new PersonalInfoDaoImpl(this);
			// Height and weight labels must hold plain integers such as "170" and "60"; other text
			// makes parseInt throw here, after the server request was already queued.
			long userId = daoImpl.save(new UserInfo(mobile, sex, birthday, Integer.parseInt(height), Integer.parseInt(weight), cupName, bleAddress, startRemindTime, endRemindTime, "暂无头像功能", reminderMode, ""));
			// A non-positive id from save counts as failure; either way the cup name preference is
			// updated and the screen closes.
			if (userId<=0) {
				Toast.makeText(this, R.string.modified_failure, Toast.LENGTH_SHORT).show();
			}else {
				Toast.makeText(this, R.string.modified_successfully, Toast.LENGTH_SHORT).show();
			}
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("cup_name", cupName);
			editor.commit();
			finish();
			break;
		}
		case R.id.ico_civ:
			toggleAvatarPopup();
			break;
		case R.id.cup_name_lin: {
			// The current name goes to the naming screen, and its reply returns as request code 6
			// with the new name under "cupName".
			String oldName = cupNameText.getText().toString().trim();
			Intent i = new Intent(this, CupNamedActivity.class);
			i.putExtra("cup_name", oldName);
			startActivityForResult(i, 6);
			break;
		}
		case R.id.gender_iav: {
			TextView txt = (TextView) genderView.findViewById(R.id.data_txt);
			String gender = txt.getText().toString().trim();
			// Tapping the row flips between the nan and nv strings; any other text becomes nan.
			if (gender.equals(getString(R.string.nan))) {
				txt.setText(getString(R.string.nv));
			} else {
				txt.setText(getString(R.string.nan));
			}
			break;
		}
		case R.id.birthday_iav: {
			TextView birthday_txt = (TextView) birthdayView
					.findViewById(R.id.data_txt);
			String defaultDate = birthday_txt.getText().toString().trim();
			DateTimePickerDialog datePickerDialog = null;
			// An empty birthday label starts the picker at 1990-01-01; the picker receives the
			// label itself.
			if (!TextUtils.isEmpty(defaultDate)) {
				datePickerDialog = new DateTimePickerDialog(this,
						defaultDate);
			} else {
				datePickerDialog = new DateTimePickerDialog(this, "1990-01-01");
			}
			datePickerDialog.show(birthday_txt);
			break;
		}
		case R.id.height_iav: {
			TextView gender_txt = (TextView) genderView
					.findViewById(R.id.data_txt);
			// The current gender text is passed as "sex", and the chosen height returns as request
			// code 5.
			String sex = gender_txt.getText().toString().trim();
			Intent it = new Intent(this, InfoHeightActivity.class);
			it.putExtra("sex", sex);
			startActivityForResult(it, 5);
			break;
		}
		case R.id.weight_iav: {
			TextView gender_txt2 = (TextView) genderView
					.findViewById(R.id.data_txt);
			// The current gender text is passed as "sex", and the chosen weight returns as request
			// code 4.
			String sex2 = gender_txt2.getText().toString().trim();
			Intent i2 = new Intent(this, InfoWeightActivity.class);
			i2.putExtra("sex", sex2);
			startActivityForResult(i2, 4);
			break;
		}
		case R.id.scene_iav:
			// No result is awaited here; onResume reloads the scene label from the reminder_mode
			// preference.
			startActivity(new Intent(this, SceneModeActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Called only from loadUserInfo, when no local row exists and the network is available.
	 */
	public void fetchUserFromServer() {
		GetUserInfoRequest request = new GetUserInfoRequest(this, Request.Method.POST,
				"http://www.cupapi.example/Api/user.php?", new GetUserInfoResponseListener(this),
				new GetUserInfoErrorListener(this));
		network.http.request.queue.RequestManager.addRequest(request, this);
	}

	/**
	 * The save button passes phys as an empty string; the arguments reach the request in its own
	 * order, which differs from this method's parameter order.
	 */
	private void saveUserInfo(final String reminderMode, final String mobile,
			final String startRemindTime, final String endRemindTime,
			final String bleAddress, final String phys, final String cupName,
			final String weight, final String height, final int sex,
			final String birthday) {
		SaveUserInfoRequest saveRequest = new SaveUserInfoRequest(this,
				Request.Method.POST, "http://www.cupapi.example/Api/user.php?",
				new SaveUserInfoResponseListener(this),
				new SaveUserInfoErrorListener(this), mobile, bleAddress,
				startRemindTime, endRemindTime, sex, birthday, height, weight,
				cupName, reminderMode, phys);
		network.http.request.queue.RequestManager.addRequest(saveRequest, this);
	}
}
