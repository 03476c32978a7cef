/*
 * Wraps a Dialog that shows a spinner, tinted with the main color, above a message line. The
 * constructor builds the whole view once. show sets the text only for a non-null message, so a
 * null message keeps the previous text. show and dissmiss act only when isShowing says a change is
 * needed, and they swallow any exception. Every dismissal reaches the dismiss listener, which
 * calls ToastUtils.stopProgressDialog.
 */
package com.solravel.member.widget.progress;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solravel.member.R;
import com.solravel.member.utils.ToastUtils;

public class MaterialProgressDialog {
    private Dialog mDialog;
    private TextView tv;

   public MaterialProgressDialog(Context context) {
       mDialog = new Dialog(context, R.style.commondialogStyle);
       View localView = LayoutInflater.from(context).inflate(R.layout.material_progress_dialog,null);
       View mainView=localView.findViewById(R.id.main_view);
       RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) mainView.getLayoutParams();
       int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
       // The width is nine tenths of the screen, with the division done first: a 1080 px screen
       // gives 108 * 9 = 972 px.
       lp.width=(screenWidth/10)*9;
       lp.height= ViewGroup.LayoutParams.WRAP_CONTENT;
       mainView.setLayoutParams(lp);
       ProgressBar mProgressBar = (ProgressBar) localView.findViewById(R.id.mpb);
       tv = (TextView) localView.findViewById(R.id.tv);
       IndeterminateProgressDrawable indeterminateProgressDrawable = new IndeterminateProgressDrawable(context);
       indeterminateProgressDrawable.setTint(context.getResources().getColor(R.color.main_color));
       mProgressBar.setIndeterminateDrawable(indeterminateProgressDrawable);
       mDialog.setContentView(localView);
       // Touches outside never close it; whether the back key cancels it is set through
       // setCancelable.
       mDialog.setCanceledOnTouchOutside(false);
       mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
           @Override
           public void onDismiss(DialogInterface dialog) {
               ToastUtils.stopProgressDialog();
           }
       });
    }

    public void setCancelable(boolean cancelAble){
        if(mDialog != null){
            mDialog.setCancelable(cancelAble);
        }
    }

    public void show(String msg){
        if(!MaterialProgressDialog.this.isShowing()){
            try{
                if(msg != null){
                    tv.setText(msg);
                }
                mDialog.show();
            }catch (Exception e){
            }
        }
    }

    public boolean isShowing(){
       return mDialog.isShowing();
    }

    public void dissmiss(){
        if(MaterialProgressDialog.this.isShowing()){
            try{
                mDialog.dismiss();
            }catch (Exception e){
            }
        }
    }

}
