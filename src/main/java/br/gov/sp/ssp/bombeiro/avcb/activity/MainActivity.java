/*
 * Splash screen: on creation it hides the system bars, logs a "splash" analytics event, shows its
 * layout and schedules itself on a Handler. After 2000 ms run() opens MenuInicialActivity and
 * finishes this activity, so Back from the menu does not return here.
 */
package br.gov.sp.ssp.bombeiro.avcb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import br.gov.sp.ssp.bombeiro.avcb.R;

import com.google.firebase.analytics.FirebaseAnalytics;

public class MainActivity extends BaseActivity implements Runnable {

	private Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		ocultarBarras();
		Bundle bundle = new Bundle();
		bundle.putString("splash", "splash");
		FirebaseAnalytics.getInstance(this).logEvent("splash", bundle);
		getActionBar().hide();
		setContentView(R.layout.activity_main);

		// A Handler built without arguments binds to the current thread's looper, the main thread
		// in onCreate, so run() executes on the UI thread.
		handler = new Handler();
		handler.postDelayed(this, 2000);
	}

	@Override
	protected void onDestroy() {
		// Leaving the splash before the delay ends cancels the menu's opening.
		handler.removeCallbacks(this);
		super.onDestroy();
	}

	@Override
	public void run() {
		Intent i = new Intent(this, MenuInicialActivity.class);
		this.startActivity(i);
		// Finishing removes the splash from the back stack.
		finish();
	}
	/**
	 * Any exception while hiding the bars is logged and swallowed, so the splash still appears.
	 */
	private void ocultarBarras() {
		try {
			Window window = getWindow();
			WindowInsetsControllerCompat controllerCompat = WindowCompat.getInsetsController(window, window.getDecorView());
			if (controllerCompat != null) {
				controllerCompat.hide(WindowInsetsCompat.Type.systemBars());
			}
		}catch (Exception e) {
			Log.e("MainActivity", "Error on MainActivity " + e.getMessage());
		}
	}

}
