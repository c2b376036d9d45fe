/*
 * Sets up Android views: decimal-limiting input for EditText, vertical RecyclerView lists, HTML
 * text in TextView and focus requests. The two filter methods refuse an insertion by returning ""
 * based on the text before the edit, and setEditTextTwoDecimal and setEditTextDecimal replace the
 * field's whole filter array, dropping any earlier filter such as a length limit. setPoint instead
 * rewrites the text after each change.
 */
package com.belderen.huigame.htgame.utils;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class ViewUtils
{
    public static void setEditTextTwoDecimal(EditText editText)
    {
        InputFilter lengthfilter = new InputFilter()
        {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
            {
                // Blocks insertion at any position 3 or more past the dot. For "1.23", typing at
                // the end gives dstart 4 minus dot 1 = 3, so it is refused. Deletions still work,
                // since returning "" for a deletion is the deletion itself.
                String dValue = dest.toString();
                // 小数点后已有两位时不再接受输入
                if (dValue.contains(".") && dstart - dValue.indexOf(".") >= 3)
                {
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[] {lengthfilter});
    }

    /**
     * len is the allowed gap between the dot and the insert position, so len 3 allows two decimals
     * as setEditTextTwoDecimal does and len 1 allows none; for len 1 or more, digits before the
     * dot are never limited.
     */
    public static void setEditTextDecimal(final EditText editText,final int len)
    {
        InputFilter lengthfilter = new InputFilter()
        {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
            {
                String dValue = dest.toString();
                if (dValue.contains(".") && dstart - dValue.indexOf(".") >= len)
                {
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[] {lengthfilter});
    }

    public static void initRefreshLayout(RecyclerView recyclerView , Context context)
    {
        // Vertical linear list with a divider between items and default add and remove animations.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new DividerItemDecoration(context,DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public static void initRefreshLayoutNoItemDecortion(RecyclerView recyclerView , Context context)
    {
        // Same as initRefreshLayout but without the divider decoration.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Example: "&lt;b&gt;hi&lt;/b&gt;" first becomes the text "<b>hi</b>", then renders as bold
     * "hi"; markup that arrives unescaped loses its tags in the first pass.
     */
    public static void setHtmlViewByNet (String htmlString,TextView textView)
    {
        // 先还原被转义的html，再解析html标签
        textView.setText(Html.fromHtml(Html.fromHtml(htmlString).toString()));
    }

    public static void setHtmlView(String htmlString,TextView textView)
    {
        textView.setText(Html.fromHtml(htmlString));
    }

    public static void setFocusView(View view)
    {
        // Focusable in touch mode is set as well, since otherwise requestFocus fails while the
        // user is in touch mode.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    /**
     * num is the number of decimals kept. Each setText below fires onTextChanged again, so the
     * re-entered pass sees the corrected text.
     */
    public static void setPoint(final EditText editText,final int num)
    {
        editText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                //出现第二个"."时删除刚输入的"."
                if (editText.getText().toString().indexOf(".") >= 0 && editText.getText().toString().indexOf(".", editText.getText().toString().indexOf(".") + 1) > 0)
                {
                    String text = editText.getText().toString();
                    // Removes the dot typed in this change: typing "." at the end of "1.2" gives
                    // start 3 and newDot 3, and the text returns to "1.2"; if no dot lies in the
                    // inserted range the last character is removed instead.
                    int newDot = text.indexOf(".", start);
                    if (newDot < 0 || newDot >= start + count)
                    {
                        newDot = text.length() - 1;
                    }
                    editText.setText(text.substring(0, newDot) + text.substring(newDot + 1));
                    editText.setSelection(newDot);
                    return;
                }
                //删除“.”后面超过num位后的数据
                if (s.toString().contains("."))
                {
                    // With num 2, "1.234" has 3 digits after the dot, so it is cut to indexOf(".")
                    // + 3 characters, giving "1.23".
                    if (s.length() - 1 - s.toString().indexOf(".") > num)
                    {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + (num + 1));
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                //如果"."在起始位置,则起始位置自动补0
                if (s.toString().trim().substring(0).equals("."))
                {
                    // Reached only when the trimmed text is exactly "."; it becomes "0." with the
                    // cursor after the dot.
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }

                //如果起始位置为0,且第二位跟的不是".",则无法后续输入
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1)
                {
                    // E.g. "05" is cut back to "0" while "0.5" is kept; a lone "0" never gets
                    // here.
                    if (!s.toString().substring(1, 2).equals("."))
                    {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
    }
}
