package com.lin.xiahsnotic.Activity;

import android.os.Bundle;
import android.view.View;

import com.lin.xiahsnotic.Float.NoticMainFragment;
import com.lin.xiahsnotic.R;

/**
 * The launcher: the home screen and the settings screen, switched by the two tabs at the bottom.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private NoticMainFragment mMainFragment;
    private NoticSettingFragment mSettingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragments take this activity in their constructors, so they are made anew, not
        // restored from a saved state.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        mMainFragment = new NoticMainFragment(this);
        mSettingFragment = new NoticSettingFragment(this);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.id_frame, mMainFragment)
                .add(R.id.id_frame, mSettingFragment)
                .hide(mSettingFragment)
                .commit();
        findViewById(R.id.id_tab_home).setOnClickListener(this);
        findViewById(R.id.id_tab_setting).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        boolean home = view.getId() == R.id.id_tab_home;
        getSupportFragmentManager().beginTransaction()
                .show(home ? mMainFragment : mSettingFragment)
                .hide(home ? mSettingFragment : mMainFragment)
                .commit();
    }
}
