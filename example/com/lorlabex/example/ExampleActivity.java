package com.lorlabex.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.lorlabex.gamekit.GameKit;
import com.lorlabex.gamekit.IGameKitActivity;
import com.lorlabex.gamekit.IScriptHelper;

/**
 * The game's part in the example: its activity hands itself to GameKit, passes on its lifecycle, and
 * stands for the script engine by printing each script function it is asked to call.
 */
public class ExampleActivity extends Activity implements IGameKitActivity<ExampleActivity>, IScriptHelper {

    private FrameLayout layout;
    private Handler mainHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        layout = new FrameLayout(this);
        setContentView(layout);
        mainHandler = new Handler(Looper.getMainLooper());

        GameKit.init(this, this);
        GameKit.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameKit.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameKit.onResume();
    }

    @Override
    protected void onDestroy() {
        GameKit.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameKit.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public FrameLayout getLayout() {
        return layout;
    }

    /** The example's script runs on the main thread, in the calls that ExampleGame makes. */
    @Override
    public void runOnScriptThread(Runnable runnable) {
        runnable.run();
    }

    /** Posted, as a game's script thread would, so that the work lands after the call returns. */
    @Override
    public void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    @Override
    public void callFunction(String function, String arguments) {
        System.out.println(String.format("  callback %s(%s)", function, arguments));
    }
}
