package com.zenbevio.secure.paypage;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.zenbevio.secure.activity.BaseActivity;

public abstract class BasePage
{
  public BaseActivity activity;
  
  public View findView(int id)
  {
    return this.activity.getWindow().findViewById(id);
  }
  
  public void finishPage()
  {
    this.activity.finish();
  }
  
  public void hideProgress()
  {
    this.activity.hideProgress();
  }
  
  public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
  
  public abstract void onCreate(Bundle savedState);
  
  public abstract boolean onKeyDown(int keyCode, KeyEvent event);
  
  public void onLowMemory() {}
  
  public void onInit() {}
  
  public abstract void onResume();
  
  public void onRestoreState(Bundle savedState) {}
  
  public void onStop() {}
  
  public void onPause() {}
  
  public void onDestroy() {}
  
  public void setupContent(Bundle savedState) {}
  
  public void onBack()
  {
    this.activity.finish();
  }
  
  public void returnToPrevious()
  {
    this.activity.finish();
  }
  
  public void setContent(View view)
  {
    this.activity.setContentView(view);
  }
  
  protected void setProgressVisible(boolean visible)
  {
    this.activity.setProgressVisible(visible);
  }
  
  public void setTitleIcon(Drawable drawable)
  {
    this.activity.setTitleIcon(drawable);
  }
  
  public void setTitleMode(int mode)
  {
    this.activity.setTitleMode(mode);
  }
  
  public void setTitleText(CharSequence title)
  {
    this.activity.setTitle(title);
  }
  
  public void startPage(Intent intent)
  {
    this.activity.startActivity(intent);
  }
  
  public void startPageForResult(Intent intent, int requestCode)
  {
    this.activity.startActivityForResult(intent, requestCode);
  }
  
  public void attach(BaseActivity activity)
  {
    this.activity = activity;
  }
}
