/*
 * Shows a one-line text entry page for a prompt passed in by the caller and sends the typed text
 * back as an activity result. The "question" extra is shown as the page title and also decides the
 * setup. A year prompt gets a phone keypad and a four-character limit, and a name prompt strips
 * disallowed characters as the user types. On save, the prompt string picks a result code from 1
 * to 15, and the trimmed text is returned under "myresuly", so the caller can tell which field was
 * answered by the result code alone.
 */
package cn.privera.circle.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privera.circle.R;

import com.gyf.barlibrary.ImmersionBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 *
 * 输入页面
 * */
public class InputActivity extends Activity {

    private ImageView iv_back;
    private TextView tv_save;
    private EditText ed_save;
    private TextView tv_data;
    /**
     * Prompt text from the "question" extra. It must be non-null, because find() calls equals on
     * it directly.
     */
    private String question;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.white)     //状态栏颜色
                .fitsSystemWindows(true)
                .statusBarDarkFont(true).init();
        setContentView(R.layout.activity_input);
        tv_data = (TextView)findViewById( R.id.tv_data);
        // Read before bindview, because find() branches on this value.
        question = getIntent().getStringExtra("question");
        tv_data.setText(question);
        bindview();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }


    private void bindview() {
        iv_back = (ImageView)findViewById(R.id.iv_back);
        tv_save = (TextView) findViewById( R.id.tv_save);
        ed_save = (EditText)findViewById( R.id.ed_save);


        find();
    }

    /**
     * Removes every character that is not an ASCII letter, digit, hyphen or CJK ideograph in
     * U+4E00 to U+9FA5, then trims. For example, "Wang Wei_1!" becomes "WangWei1". The pattern is
     * compiled again on each call.
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 只允许字母、数字、连字符和汉字
        String regEx="[^a-zA-Z0-9\\-\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
    private void find() {
        if (question.equals("创作年份")){
            // Input type 3 is InputType.TYPE_CLASS_PHONE, which gives a phone-style keypad.
            // setFilters replaces any existing filters with a single four-character length limit.
            ed_save.setInputType(3);
            //   限制输入字符数
            ed_save.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

        }
        if (question.equals("你的名字")){
            ed_save.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Reads the whole field rather than only the changed range, so the filtered
                    // result covers the full text.
                    String editable = ed_save.getText().toString();
                    String str = stringFilter(editable.toString());
                    // setText fires onTextChanged again, but on that pass the text is already
                    // filtered, so the inequality fails and the recursion stops after one extra
                    // call.
                    if (!editable.equals(str)) {
                        ed_save.setText(str);
                        //设置新的光标所在位置
                        ed_save.setSelection(str.length());
                    }
                }
                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

        }
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each known prompt string maps to a fixed result code: 1 to 15 in the order checked
        // below. The trimmed text always goes under the key "myresuly". A prompt that matches none
        // of them makes this click do nothing.
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These are separate if blocks, not else-if, and finish() does not leave onClick.
                // Only one branch runs because question can equal only one of the strings.
                if (question.equals("你的名字")){

                    // For the name prompt, the watcher has already removed spaces, so trim has
                    // nothing left to strip inside the text.
                    String myresult = ed_save.getText().toString().trim();
                    Intent intent = new Intent();
                    intent.putExtra("myresuly",myresult);
                   setResult(1,intent);
                   finish();
                }
                if (question.equals("你的地址")){

                    String myresult = ed_save.getText().toString().trim();
                    Intent intent = new Intent();
                    intent.putExtra("myresuly",myresult);
                    setResult(2,intent);
                    finish();
                }
                if (question.equals("你的邮箱")){
                    String myresult = ed_save.getText().toString().trim();
                    Intent intent = new Intent();
                    intent.putExtra("myresuly",myresult);
                    setResult(3,intent);
                    finish();
                }
                if (question.equals("你的手机号")){
                    String myresult = ed_save.getText().toString().trim();
                    Intent intent = new Intent();
                    intent.putExtra("myresuly",myresult);
                    setResult(4,intent);
                    finish();
                }
                if (question.equals("画廊名称")){
                    String myresult = ed_save.getText().toString().trim();
                    Intent intent = new Intent();
                    intent.putExtra("myresuly",myresult);
                    setResult(5,intent);
                    finish();
                }
                if (question.equals("详细地址")){
                    String myresult = ed_save.getText().toString().trim();
                    Intent intent = new Intent();
                    intent.putExtra("myresuly",myresult);
                    setResult(6,intent);
                    finish();
                }
                if (question.equals("法人姓名")){
                    String myresult = ed_save.getText().toString().trim();
                    Intent intent = new Intent();
                    intent.putExtra("myresuly",myresult);
                    setResult(7,intent);
                    finish();
                }
                if (question.equals("经营者姓名")){
                    String myresult = ed_save.getText().toString().trim();
                    Intent intent = new Intent();
                    intent.putExtra("myresuly",myresult);
                    setResult(8,intent);
                    finish();
                }
                if (question.equals("电话号")){
                    String myresult = ed_save.getText().toString().trim();
                    Intent intent = new Intent();
                    intent.putExtra("myresuly",myresult);
                    setResult(9,intent);
                    finish();
                }
                if (question.equals("身份证号")){
                    String myresult = ed_save.getText().toString().trim();
                    Intent intent = new Intent();
                    intent.putExtra("myresuly",myresult);
                    setResult(10,intent);
                    finish();
                }
                if (question.equals("你的院系")){
                    String myresult = ed_save.getText().toString().trim();
                    Intent intent = new Intent();
                    intent.putExtra("myresuly",myresult);
                    setResult(11,intent);
                    finish();
                }
                if (question.equals("你的专业")){
                    String myresult = ed_save.getText().toString().trim();
                    Intent intent = new Intent();
                    intent.putExtra("myresuly",myresult);
                    setResult(12,intent);
                    finish();
                }

                if (question.equals("作品名称")){
                    String myresult = ed_save.getText().toString().trim();
                    Intent intent = new Intent();
                    intent.putExtra("myresuly",myresult);
                    setResult(13,intent);
                    finish();
                }
                // The year answer comes back as text of at most four characters because of the
                // length filter set in find().
                if (question.equals("创作年份")){
                    String myresult = ed_save.getText().toString().trim();
                    Intent intent = new Intent();
                    intent.putExtra("myresuly",myresult);
                    setResult(14,intent);
                    finish();
                }
                if (question.equals("作品材质")){
                    String myresult = ed_save.getText().toString().trim();
                    Intent intent = new Intent();
                    intent.putExtra("myresuly",myresult);
                    setResult(15,intent);
                    finish();
                }


            }
        });
    }

}
