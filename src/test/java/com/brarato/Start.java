package com.brarato;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarato.backend.Backend;
import com.brarato.modules.login.LoginFlow;
import com.brarato.modules.login.LoginPsdActivity;
import com.brarato.modules.login.PrimaryLoginActivity;
import com.brarato.modules.login.WXLoginActivity;
import com.brarato.net.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): runs the program under Robolectric the way a phone starts it — the
 * Application from the manifest, then the activity that answers the MAIN/LAUNCHER intent — and
 * prints what the screen shows, saving a PNG of it to target/start.png. Then it goes on as a new user
 * does: agrees in the privacy dialog, chooses password login, signs in with an account the backend
 * stand-in knows and lands on MainActivity, printing each screen (target/start-N.png). The app talks
 * to the backend stand-in (stubs/com/brarato/backend) on this machine through its own HOST and
 * UPLOAD_HOST settings.
 * Not a test: surefire runs it only when asked for by name (-Dtest=Start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a phone has an ANDROID_ID, which the app sends with its requests; Robolectric's has none
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Environment.INSTANCE.setHost(Backend.start());
        Environment.INSTANCE.setUploadHost(Backend.uploadHost());
        // an account the server knows, to sign in with
        Backend.addAccount(LoginFlow.PHONE, LoginFlow.PASSWORD, "李四", "安居公司");
        // the sounds the app plays (e.g. on reaching home) play as on a phone
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        System.out.println("application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        show(activity, "start");

        // agree in the privacy dialog, leave the guide pages for the login screen
        LoginFlow flow = LoginFlow.INSTANCE;
        flow.tap(ShadowDialog.getLatestDialog(), R.id.positiveBtn);
        flow.tap(activity, R.id.skipBtn);
        Activity login = flow.follow(PrimaryLoginActivity.class);
        show(login, "start-1");
        flow.tap(login, R.id.btn_login);
        Activity choose = flow.follow(WXLoginActivity.class);
        show(choose, "start-2");
        flow.tap(choose, R.id.btn_login_by_pwd);
        Activity password = flow.follow(LoginPsdActivity.class);
        flow.type(password, R.id.phoneTxt, LoginFlow.PHONE);
        flow.type(password, R.id.passwordTxt, LoginFlow.PASSWORD);
        flow.tap(password, R.id.privacyCheck);
        show(password, "start-3");
        flow.tap(password, R.id.loginBtn);
        show(flow.follow(MainActivity.class), "start-4");
    }

    static void show(Activity activity, String name) throws Exception {
        System.out.println("screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dump(root, "  ");
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + dialog.getClass().getName());
            dump(dialog.getWindow().getDecorView(), "  ");
        }
        int w = root.getWidth() > 0 ? root.getWidth() : 720, h = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            d.measure(View.MeasureSpec.makeMeasureSpec(w * 9 / 10, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            d.layout(0, 0, d.getMeasuredWidth(), d.getMeasuredHeight());
            canvas.save();
            canvas.translate((w - d.getMeasuredWidth()) / 2f, (h - d.getMeasuredHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        File png = new File("target/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }

    private static void dump(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(indent + view.getClass().getSimpleName() + ": " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), indent);
        }
    }
}
