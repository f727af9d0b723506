/*
 * Shows a modal confirmation dialog with custom message text and calls the listener only when the
 * user confirms.
 */
package com.dorranor.basket.gz.Util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.UI.dialog.DialogBuilder;

public class MessageDialog {

    public interface OnConfirmListener{
        void onConfirm(String result);
    }

    public static void showConfirmDialog(final Context context, String content, final OnConfirmListener listener){
        DialogBuilder builder = new DialogBuilder(context);

        View view = View.inflate(context, R.layout.main_purchase_msg_diaolog, null);
        builder.setContentView(view);

        TextView contentView = view.findViewById(R.id.main_purchase_dialog_msg);
        contentView.setText(content);

        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Always reports "1". Unlike the cancel button, this handler does not dismiss the
                // dialog itself.
                listener.onConfirm("1");
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel just closes the dialog; the listener is never called.
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

}
