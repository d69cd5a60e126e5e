/*
 * Turns broadcasts carrying one fixed action into calls on the BLE service passed in at
 * construction. The integer "KEY" extra picks the operation and the "ADDRESS" extra names the
 * device. Keys 1 and 2 connect and disconnect, keys 3, 4, 8, 9, 10 and 11 send command codes, and
 * keys 5 and 12 send user-name codes; any other key is ignored.
 */
package com.example.iorgane.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BleCommandReceiver extends BroadcastReceiver {
	// 接广播,根据指令来做相应的操作
    final BleService mService;
    BleCommandReceiver(BleService service) {
        mService = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action fall through and do nothing.
        if (intent.getAction().equals("com.estt.calm.antilossdemo.receive")) {
            // A missing KEY yields -1, which matches no branch, so such a broadcast is dropped.
            int key = intent.getIntExtra("KEY", -1);
            if (key == 1) {
                // 连接
                String devices = intent.getStringExtra("ADDRESS");
                mService.connect(devices);
            } else if (key == 2) {
                // 断开连接
                String devices = intent.getStringExtra("ADDRESS");
                mService.disconnect(devices);
                // The reply goes out straight after disconnect is requested; nothing checks
                // whether the disconnect succeeded. It carries KEY 51 and cup_state 4.
                Intent inFromBle = new Intent("com.estt.calm.antilossdemo.send");
                inFromBle.putExtra("KEY", 51);
                int disconnect = 4;
                inFromBle.putExtra("cup_state", disconnect);
                mService.sendBroadcast(inFromBle);
            } else if (key == 3) {
                String devices = intent.getStringExtra("ADDRESS");
                // Keys 3, 4, 8, 9, 10 and 11 map in that order to command codes 1 to 6, so key 8
                // sends code 3 and key 11 sends code 6.
                mService.sendCommand(1, devices);
            } else if (key == 4) {
                String devices = intent.getStringExtra("ADDRESS");
                mService.sendCommand(2, devices);
            } else if (key == 8) {
                String devices = intent.getStringExtra("ADDRESS");
                mService.sendCommand(3, devices);
            } else if (key == 9) {
                String devices = intent.getStringExtra("ADDRESS");
                mService.sendCommand(4, devices);
            } else if (key == 10) {
                String devices = intent.getStringExtra("ADDRESS");
                mService.sendCommand(5, devices);
            } else if (key == 11) {
                String devices = intent.getStringExtra("ADDRESS");
                mService.sendCommand(6, devices);
            } else if (key == 5) {
                // 发送用户名
                String devices = intent.getStringExtra("ADDRESS");
                // Keys 5 and 12 reuse sendUserName with codes 1 and 2. The surrounding comments
                // label these as sending and deleting the name.
                mService.sendUserName(1, devices);
            } else if (key == 12){
                // 删除用户名
                String devices = intent.getStringExtra("ADDRESS");
                mService.sendUserName(2, devices);
            }
        }
    }
}
