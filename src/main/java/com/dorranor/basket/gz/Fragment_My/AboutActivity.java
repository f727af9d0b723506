/*
 * Shows an about screen with a version label and an image that can be saved to the device. A long
 * press on the image opens BottomDialogActivity for a result. When that returns RESULT_OK,
 * onActivityResult reads the image's drawing cache, encodes it as a PNG and writes it into
 * saveDir. It then broadcasts a media-scan request so other apps can find the file. A toast
 * reports success or failure, and a failed write deletes the file it started.
 */
package com.dorranor.basket.gz.Fragment_My;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartarex.ksbk.baseprojectlib.Base.ToolbarActivity;
import com.gartarex.ksbk.baseprojectlib.util.ToastUtil;
import com.dorranor.basket.gz.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class AboutActivity extends ToolbarActivity{



    /**
     * Built once when the class loads, from the external storage root; both the directory check
     * and the output file path come from this value.
     */
    public static String saveDir = Environment.getExternalStorageDirectory() + "/yunge/";
    ImageView aboutImg;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not compared, so any child activity finishing with RESULT_OK starts
        // a save.
        if (resultCode == RESULT_OK) {
            File locationFile = new File(saveDir);
            // The result of mkdirs is not checked; if the directory still does not exist, opening
            // the stream below throws IOException and the failure branch runs.
            if (!locationFile.exists()) {
                locationFile.mkdirs();
            }
            aboutImg.buildDrawingCache();
            // The cache holds what the view currently draws, at its on-screen size, not the
            // original image resource.
            Bitmap bitmap = aboutImg.getDrawingCache();                                                                  //获取缓存 保存为图片保存到本地
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] imageBytes = byteArrayOutputStream.toByteArray();

            // The name is the current time in milliseconds plus ".png", so each save normally
            // creates a new file instead of overwriting an earlier one.
            File file = new File(locationFile+"/"+ new Date().getTime()+".png");                                                               //将要保存图片的路径和文件名
            // try-with-resources closes the stream on both the success path and the IOException
            // path.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(imageBytes,0,imageBytes.length);
                fos.flush();
                ToastUtil.show(context,"保存成功");

                // Both branches send the same ACTION_MEDIA_SCANNER_SCAN_FILE broadcast with a file
                // Uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(file);
                    mediaScanIntent.setData(contentUri);
                    sendBroadcast(mediaScanIntent);

                } else {
                    // 4.4以下系统使用
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(file);
                    intent.setData(uri);
                    sendBroadcast(intent);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Removes the partly written file so a truncated PNG is not left in saveDir.
                file.delete();
                ToastUtil.show(context,"保存失败");
            }

        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setToolbarTitle("关于");
        initToolbar();
        setNavIcon(R.drawable.arrow_left);
        TextView version = findViewById(R.id.version);
        version.setText("1.01");
        aboutImg = findViewById(R.id.about_img);
        aboutImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Intent intent=new Intent(AboutActivity.this,BottomDialogActivity.class);
                startActivityForResult(intent,0x1234);
                // Returning false leaves the long press unconsumed, so the view can still run its
                // default long-click handling.
                return false;
            }
        });
    }
}
