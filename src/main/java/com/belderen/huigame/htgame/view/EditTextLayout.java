/*
 * Labeled input row built from attributes. It inflates a configurable layout, finds the title,
 * input, button, hint and plain-text views by configurable ids, and fills them. setEditEnabled
 * switches between the editable field and a read-only text view. setText writes to both, so either
 * mode shows the same initial text. Everything is applied after inflation because each lookup
 * depends on the chosen layout.
 */
package com.belderen.huigame.htgame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;

public class EditTextLayout extends RelativeLayout {

    /**
     * 编辑器前面的标题
     */
    TextView tvTitle;

    /**
     * 输入框
     */
    EditText etContent;

    /**
     * 右边的按钮
     */
    TextView tvBtn;

    /**
     * 在编辑框下面的提示
     */
    TextView tvHint;

    /**
     * 编辑框变成正常文字
     */
    TextView tvContent;

    /**
     * 是否需要倒计时
     */
    boolean mNeedCoountDown;

    public EditTextLayout(Context context) {
        this(context, null);
    }

    public EditTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EditTextLayoutAttr, 0, 0);
        // Indices 0 to 5 let a caller swap in a different layout and different child ids. The
        // defaults point at the stock layout's views.
        int layoutId = a.getResourceId(0, R.layout.edit_text_layout);
        int titleId = a.getResourceId(1, R.id.tv_title);
        int contentId = a.getResourceId(2, R.id.et_content);
        int btnId = a.getResourceId(4, R.id.tv_vercode);
        int hintId = a.getResourceId(5, R.id.tv_hint_title);
        // The visibility flags are compared with View.VISIBLE, which is 0. The defaults 1 and 2
        // therefore hide the button and the hint unless the attribute is 0.
        int btnShow = a.getInt(15, 1);
        int hintShow = a.getInt(16, 2);
        // Any non-zero value turns the field into a password text field; 0 leaves the layout's own
        // input type alone.
        int inputType = a.getInt(17, 0);
        mNeedCoountDown = a.getBoolean(11, false);
        String titleStr = a.getString(6);
        String hintStr = a.getString(8);
        String contentStr = a.getString(7);
        String hintTitleStr = a.getString(10);
        boolean enable = a.getBoolean(12, true);
        boolean focusable = a.getBoolean(13, true);

        View view = LayoutInflater.from(context).inflate(layoutId, this);
        tvTitle = (TextView) view.findViewById(titleId);
        etContent = (EditText) view.findViewById(contentId);
        tvBtn = (TextView) view.findViewById(btnId);
        tvBtn = (TextView) view.findViewById(btnId);
        tvHint = (TextView) view.findViewById(hintId);
        // This id is not configurable, so a custom layout must also contain R.id.tv_content:
        // setText and setEditEnabled use it unconditionally.
        tvContent = (TextView) view.findViewById(R.id.tv_content);

        //初始化数据
        tvTitle.setText(titleStr);
        etContent.setHint(hintStr);
        // Runs before setEditEnabled, so both views already hold the text whichever one ends up
        // hidden.
        setText(contentStr);
        if (btnShow == View.VISIBLE) {
            tvBtn.setVisibility(VISIBLE);
        } else {
            tvBtn.setVisibility(GONE);
        }
        if (hintShow == View.VISIBLE) {
            tvHint.setVisibility(VISIBLE);
        } else {
            tvHint.setVisibility(GONE);
        }

        if (inputType != 0) {
            etContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        tvHint.setText(hintTitleStr);

        setEditEnabled(enable);

        // Both focus flags come from one attribute. False stops the field from taking focus by
        // touch as well as by keys.
        etContent.setFocusable(focusable);
        etContent.setFocusableInTouchMode(focusable);

        a.recycle();
    }

    public void setText(String text) {
        // Only this copy is shared. Text typed later into the input is not mirrored into
        // tvContent.
        etContent.setText(text);
        tvContent.setText(text);
    }

    public Editable getText() {
        return etContent.getText();
    }

    public String getString() {
        // Converts the live Editable into a String snapshot, so later edits do not change the
        // returned value.
        return etContent.getText().toString();
    }

    public void setEditEnabled(boolean enable) {
        // True shows the input and hides the plain text, and false does the reverse, so exactly
        // one of the two is visible.
        if (enable) {
            tvContent.setVisibility(GONE);
            etContent.setVisibility(VISIBLE);
        } else {
            tvContent.setVisibility(VISIBLE);
            etContent.setVisibility(GONE);
        }
    }

    public void setTitleStr(String title) {
        tvTitle.setText(title);
    }

    public EditText getEtContent() {
        return etContent;
    }


    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
    }
}
