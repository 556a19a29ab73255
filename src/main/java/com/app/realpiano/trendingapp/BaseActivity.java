/*
 * Serves as the base for the trending screens. It makes each subclass full-screen before content
 * is set and supplies two modal dialogs. showExitDialog offers rate, cancel and exit;
 * showNoInternetDialog finishes the activity it is given. Neither dialog closes on an outside
 * touch or on back, so one of its buttons must be used.
 */
package com.app.realpiano.trendingapp;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.realpiano.MainActivity;
import com.app.realpiano.adsmanage.manage.AdManager;
import com.appsoft.realpianokeyboard.R;

public class BaseActivity extends AppCompatActivity {
    public void showExitDialog() {
        Dialog dialog = new Dialog(this);
        // The transparent background lets the layout's own shape show, and the dialog's width
        // fills the screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.exit_app);
        TextView btnRateApp = dialog.findViewById(R.id.btnRateApp);
        TextView btnCancel = dialog.findViewById(R.id.btnCancel);
        TextView btnExit = dialog.findViewById(R.id.btnExit);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Cancel also navigates back when the config has a non-empty ad priority list;
                // otherwise it only closes the dialog.
                if (AdManager.getConfig() != null && AdManager.getConfig().getAdPriorityList() != null && AdManager.getConfig().getAdPriorityList().length() > 0) {
                    onBackPressed();
                }
            }
        });
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Finishes MainActivity through its static instance, then this screen. getInstance
                // must return a live instance here, or the click throws.
                MainActivity.getInstance().finish();
                finish();
            }
        });
        btnRateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Opens the store listing for this app's own package.
                AdManager.openPlayStoreListing(BaseActivity.this, getPackageName());
            }
        });
        dialog.show();
    }



    /**
     * The dialog is attached to this activity, while close finishes the activity passed in, which
     * may be a different one.
     */
    public void showNoInternetDialog(Activity activity){
        Dialog dialog = new Dialog(BaseActivity.this);
        // requestWindowFeature must come before setContentView, or it throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.no_internt_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        ImageView btnClose = dialog.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                activity.finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Full-screen is set before super.onCreate and so before any subclass calls
        // setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }


}
