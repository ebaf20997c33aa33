/*
 * The constructor keeps the key, the given name and the listener, and opens the DeviceDbHelper.
 * onCreate then fills the input from the stored CusName, or from the given name when nothing is
 * stored. OK runs saveName(), which updates or inserts the row for the key and dismisses the
 * dialog. Only a successful save reaches listener.onConfirm(), while Cancel just dismisses. The
 * store has to exist before onCreate runs, which is why init() creates it in the constructor.
 */
package com.example.android.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.android.btled.R;
import com.example.android.utils.DeviceDbHelper;

import java.util.Map;

/**
 * Dialog that edits the custom name stored for one device key; OK saves a non-empty name and then
 * notifies the listener.
 */
public class RenameDialog extends Dialog implements View.OnClickListener {
    private Context context;
    
    /**
     * Given name, replaced in onCreate by a stored non-empty CusName. It is passed as the old name
     * on save.
     */
    private String oldName;
    
    private String key;
    
    private DeviceDbHelper store;
    
    private EditText editText;
    
    private Button cancelButton;
    
    private Button okButton;
    
    private RenameListener listener;

    public RenameDialog(Context context,  String key, String name, RenameListener listener) {
        super(context);
        this.context = context;
        this.oldName = name;
        this.key = key;
        this.listener = listener;
        
        init();
    }
    
    private void init() {
        // Created here, not in onCreate, because onCreate reads the device row from it.
        store = new DeviceDbHelper(context);
        
        // Only the buttons close the dialog; touching outside does not.
        setCanceledOnTouchOutside(false);
    }
    
    private boolean saveName() {
        String name = editText.getText().toString();
        // Empty input shows a short toast and returns false, so the dialog stays open and the
        // listener is not called.
        if (name == null || "".equals(name)) {
            Toast.makeText(context, "名称必填!", Toast.LENGTH_SHORT).show();
            return false;
        }
        
        // An existing row for the key is updated, otherwise one is inserted; both receive the old
        // and new names.
        if (store.hasDevice(key)) {
            store.updateDevice(key, oldName, name);
        } else {
            store.insertDevice(key, oldName, name);
        }
        
        dismiss();
        return true;
    }
    
    @Override
    public void onClick(View v) {
        
        switch (v.getId()) {
        case R.id.btn_rename_ok:
            // Short-circuit order: the listener runs only after saveName() returned true.
            if (saveName() && listener != null) {
                listener.onConfirm();
            }
            break;
        
        case R.id.btn_rename_cancel:
            dismiss();
            break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("com.example.android.view.RenameMainDialog", "dialog onCreate()");
        super.onCreate(savedInstanceState);
        
        // Must come before setContentView, since window features cannot be requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rename_main_dialog);
        
        editText = (EditText) findViewById(R.id.et_input_name);
        
        Map<String, String> map = store.getDevice(key);
        String name = null;
        if (map != null) {
            name = map.get("CusName");
        }
        // A missing or empty stored name keeps the name given to the constructor.
        if (name != null && !"".equals(name)) {
            oldName = name;
        }
        editText.setText(oldName);
        // Puts the cursor at the end of the text; guarded because the name may still be null.
        if (oldName != null) {
            editText.setSelection(oldName.length());
        }
        
        okButton = (Button) findViewById(R.id.btn_rename_ok);
        okButton.setOnClickListener(this);
        
        cancelButton = (Button) findViewById(R.id.btn_rename_cancel);
        cancelButton.setOnClickListener(this);
    }
}
