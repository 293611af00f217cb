package com.lannoren.android_launcher;

import android.app.Activity;
import android.os.Bundle;

/**
 * The live wallpaper's settings entry: Settings, Preview (view only) and Hide icon.
 */
public class OSLWPrompt extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Config.init(this);
		setContentView(R.layout.prompt);
		findViewById(R.id.promptsettings).setOnClickListener(new SettingsClickListener(this));
		findViewById(R.id.promptpreview).setOnClickListener(new PreviewClickListener(this));
		findViewById(R.id.prompthide).setOnClickListener(new HideIconClickListener(this));
	}
}
