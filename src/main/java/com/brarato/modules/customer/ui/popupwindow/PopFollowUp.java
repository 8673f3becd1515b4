/*
 * A popup where the user types a follow-up note and picks one of four follow-up kinds, then sends
 * both through an IFollowUp callback when the keyboard's Done key is pressed. showPop inflates the
 * layout, shows the window and only then calls initPop, which wires the radio group to actionType
 * and sets up the text field. The chosen kind lives in actionType and is read at the moment Done
 * is pressed, so the last checked button wins. While the popup is open the background alpha is set
 * to 0.8, and the dismiss listener sets it back to 1.
 */
package com.brarato.modules.customer.ui.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.brarato.R;
import com.brarato.ui.popupwindow.BasePop;
import com.brarato.utils.ViewUtils;

/**
 * 添加跟进记录弹窗
 */
public class PopFollowUp extends BasePop {

    /**
     * Kept so showPop can inflate the layout and get the input method service after construction.
     */
    private Activity activity;
    private IFollowUp iFollowUp;
    /**
     * Starts at 1 so a note sent without touching the radio group counts as the first kind; the
     * listener maps the four buttons to 1 through 4 and leaves the value unchanged for any other
     * id.
     */
    private int actionType = 1;
    private EditText editText;

    public PopFollowUp(Activity activity, IFollowUp l) {
        super(activity);
        this.iFollowUp = l;
        this.activity = activity;
    }

    @Override
    public void initPop(View conentView, final PopupWindow popupWindow) {

        RadioGroup rg = conentView.findViewById(R.id.radioGroup);
        rg.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.btn_with_look:
                    actionType = 1;
                    break;
                case R.id.btn_in_call:
                    actionType = 2;
                    break;
                case R.id.btn_out_call:
                    actionType = 3;
                    break;
                case R.id.btn_send_list:
                    actionType = 4;
                    break;
                default:
                    break;
            }
        });

        // Stored in a field because showPop reads it after initPop returns to decide whether to
        // raise the keyboard.
        editText = conentView.findViewById(R.id.edit);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setHint(ViewUtils.smallHint(14, "添加跟进记录"));

        // Only Done is consumed: the keyboard is hidden first, then the current text (possibly an
        // empty string) and actionType go to the callback, and returning true keeps the editor
        // from handling the action again.
        editText.setOnEditorActionListener((view, actionId, action) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                //  判断是否为空
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // A null callback is tolerated; the keyboard is still hidden but the note goes
                // nowhere.
                if (iFollowUp != null) {
                    iFollowUp.follow(editText.getText().toString(), actionType);
                }
                return true;
            }
            // Every action other than Done falls through to default handling.
            return false;
        });
    }

    /**
     * type carries the 1 to 4 value taken from the radio group at the moment Done was pressed.
     */
    public interface IFollowUp {
        void follow(String content, int type);
    }

    /**
     * set some properties of popupWindow.
     */
    @Override
    public PopupWindow showPop(@LayoutRes int layout, int popW, int popH, View anchorView, int layoutGravity, int x, int y) {
        View contentView = activity.getLayoutInflater().inflate(layout, null);
        // The last argument makes the window focusable at creation, which the EditText needs to
        // receive key input.
        final PopupWindow popupWindow = new PopupWindow(contentView, popW, popH, true);
        setBackgroundAlpha(0.8f);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // With setOutsideTouchable, a non-null background lets a touch outside the window close
        // the popup, which in turn fires the dismiss listener that restores the alpha.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置 parent 窗口的View不会被覆盖 防止popWindow set EditText 时，输入法面板覆盖popWindow
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popupWindow.showAtLocation(anchorView, layoutGravity, x, y);
        // Runs after showAtLocation, and assigns editText; the keyboard check below only works
        // because it comes after this call.
        initPop(contentView, popupWindow);
        popupWindow.setOnDismissListener(() -> setBackgroundAlpha(1f));
        // toggleSoftInput shows the keyboard if it is hidden, so the user can type straight away.
        if (editText != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return popupWindow;
    }
}
