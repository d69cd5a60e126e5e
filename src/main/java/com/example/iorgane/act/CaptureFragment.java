/*
 * Opens the camera while the fragment is resumed, shows the preview on the layout's surface and
 * tries to read a QR code from each frame. The first text that is a valid Bluetooth address
 * releases the camera and goes to the host BoundWaterCupActivity's bindCup. Frames without a
 * readable code are skipped.
 */
package com.example.iorgane.act;

import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.example.iorgane.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫描二维码: the camera preview's frames are decoded; the QR code on the cup's packaging holds
 * its Bluetooth address, which is bound.
 */
public class CaptureFragment extends Fragment implements Camera.PreviewCallback,
		SurfaceHolder.Callback {

	private Camera camera;
	private SurfaceHolder holder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_capture, container, false);
		holder = ((SurfaceView) view.findViewById(R.id.preview_view)).getHolder();
		holder.addCallback(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// This can run before the surface exists; surfaceCreated then attaches the display and
		// restarts the preview.
		camera = Camera.open();
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	public void onPause() {
		super.onPause();
		releaseCamera();
	}

	private void releaseCamera() {
		// The null check makes a second call, such as onPause after a scan, do nothing; clearing
		// the callback before stopping keeps frames from reaching onPreviewFrame during teardown.
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		try {
			if (camera != null) {
				camera.setPreviewDisplay(surfaceHolder);
				camera.startPreview();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera frameCamera) {
		Camera.Size size = frameCamera.getParameters().getPreviewSize();
		// Only the luminance plane is read, the first width × height bytes of the frame, with no
		// crop and no mirroring.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data,
				size.width, size.height, 0, 0, size.width, size.height, false);
		try {
			String text = new QRCodeReader().decode(
					new BinaryBitmap(new HybridBinarizer(source))).getText();
			// Only the platform's uppercase, colon-separated address form passes; any other QR
			// content is ignored and scanning goes on.
			if (BluetoothAdapter.checkBluetoothAddress(text)) {
				// Releasing first stops further frames, so bindCup is called once rather than for
				// every frame that still shows the code.
				releaseCamera();
				((BoundWaterCupActivity) getActivity()).bindCup(text);
			}
		} catch (ReaderException e) {
			// 这一帧没有二维码
		}
	}
}
