/*
 * Covers the edit screen, both when reached from a saved device's row and when opened directly for
 * a device that is not stored. The first test stores the lamp under a custom name and opens the
 * editor through the row's edit icon with request code 6. It rejects an empty rename, saves a new
 * name that the list shows on resume, then deletes the device. The editor's result, code 7, is fed
 * back by hand, after which the list is empty. The second test starts the editor from an intent
 * holding only an address and a name, and checks that renaming stores the device and reveals the
 * delete option.
 */
package com.example.android.btled;

import static com.example.android.btled.BtConnectActivityTest.idle;
import static com.example.android.btled.BtConnectActivityTest.row;
import static com.example.android.btled.BtConnectActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.android.Host;
import com.example.android.Lamp;
import com.example.android.utils.DeviceDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Rename and delete a saved device from the device screen's edit icon. */
@RunWith(RobolectricTestRunner.class)
public class EditDeviceActivityTest {
    private static final String LAMP = "00:11:22:33:44:01";

    /**
     * Clicks the edit icon in the first row and returns the result request that the device screen
     * made, after checking its target and its request code.
     */
    private static IntentForResult openEdit(ActivityController<BtConnectActivity> devices) {
        ListView list = devices.get().findViewById(R.id.lv_bluetooth_list);
        row(list, 0).findViewById(R.id.rl_edit_detail).performClick();
        // Pausing the device screen plays the editor covering it, so that a later resume plays the
        // return to the list.
        devices.pause();
        IntentForResult edit = shadowOf(devices.get()).getNextStartedActivityForResult();
        assertEquals(EditDeviceActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(6, edit.requestCode);
        return edit;
    }

    @Test
    public void renameShowsInTheListAndDeleteDropsTheDevice() {
        BtConnectActivityTest.bluetoothWithA2dp();
        Lamp.device(LAMP, Lamp.NAME);
        DeviceDbHelper store = new DeviceDbHelper(RuntimeEnvironment.getApplication());
        // Stored under a custom name, which the list is expected to show in place of the device's
        // own name.
        store.insertDevice(LAMP, Lamp.NAME, "Bedroom");
        // The Host only has to exist, so the device screen's bindService calls get binders; the
        // instance itself is not used.
        new Host();
        ActivityController<BtConnectActivity> devices =
                Robolectric.buildActivity(BtConnectActivity.class).setup();
        ListView list = devices.get().findViewById(R.id.lv_bluetooth_list);
        assertEquals("Bedroom", text(list, 0, R.id.tv_device_item_name));

        IntentForResult edit = openEdit(devices);
        EditDeviceActivity editor = Robolectric.buildActivity(EditDeviceActivity.class, edit.intent)
                .setup().get();
        assertEquals(View.VISIBLE,
                editor.findViewById(R.id.rl_setting_delete_device).getVisibility());
        editor.findViewById(R.id.rl_setting_rename_device).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.et_input_name);
        assertEquals("Bedroom", name.getText().toString());
        // An empty name must be refused with a toast, and the dialog must stay open for another
        // try.
        name.setText("");
        rename.findViewById(R.id.btn_rename_ok).performClick();
        assertEquals("名称必填!", ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isShowing());
        name.setText("Desk lamp");
        rename.findViewById(R.id.btn_rename_ok).performClick();
        assertFalse(rename.isShowing());
        editor.findViewById(R.id.btn_setting_back).performClick();
        assertTrue(editor.isFinishing());
        // The new name shows only after this resume, so the list is expected to read the store
        // again when the screen comes back.
        devices.resume();
        assertEquals("Desk lamp", text(list, 0, R.id.tv_device_item_name));

        edit = openEdit(devices);
        editor = Robolectric.buildActivity(EditDeviceActivity.class, edit.intent).setup().get();
        editor.findViewById(R.id.rl_setting_delete_device).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        idle();
        assertTrue(editor.isFinishing());
        // The editor finishes with result code 7, and the store has already lost the lamp before
        // the device screen hears of it.
        assertEquals(7, shadowOf(editor).getResultCode());
        assertFalse(store.hasDevice(LAMP));
        // The two screens are separate controllers, so the editor's result is handed to the device
        // screen by hand, under the intent the edit request used.
        shadowOf(devices.get()).receiveResult(edit.intent, 7, shadowOf(editor).getResultIntent());
        devices.resume();
        idle();
        // After the result and the resume, the list shows no rows.
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void renamingAnUnsavedDeviceStoresItAndShowsDelete() {
        // Started from a plain intent with address and name extras and no stored row for that
        // address, so the delete option starts hidden.
        EditDeviceActivity editor = Robolectric.buildActivity(EditDeviceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditDeviceActivity.class)
                        .putExtra("address", LAMP).putExtra("name", Lamp.NAME)).setup().get();
        View delete = editor.findViewById(R.id.rl_setting_delete_device);
        assertEquals(View.GONE, delete.getVisibility());
        editor.findViewById(R.id.rl_setting_rename_device).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.et_input_name);
        assertEquals(Lamp.NAME, name.getText().toString());
        name.setText("Desk lamp");
        rename.findViewById(R.id.btn_rename_ok).performClick();
        assertEquals(View.VISIBLE, delete.getVisibility());
        // The custom name is stored under the CusName key of the lamp's row.
        assertEquals("Desk lamp", new DeviceDbHelper(editor).getDevice(LAMP).get("CusName"));
    }
}
