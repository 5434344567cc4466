/*
 * Tests the feedback screen against the stub API: the length limits on the text, the fields the
 * posted form carries, and that the screen stays open when the server refuses.
 */
package com.galtavex.beisudiandu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.widget.EditText;

import com.galtavex.beisudiandu.AppTest;
import com.galtavex.beisudiandu.R;
import com.galtavex.beisudiandu.stub.Host;

import org.junit.Test;

import java.time.Duration;
import java.util.Map;

public class SettingFanActivityTest extends AppTest {

    private static final String FEEDBACK = "希望能加上更多年级的课本点读。";

    @Test
    public void refusesShortTextCutsLongTextAndPostsAValidOne() throws Exception {
        SettingFanActivity page = start(SettingFanActivity.class);
        EditText text = page.findViewById(R.id.et_me_text);
        // Three characters are fewer than the ten required, so submit only shows a toast.
        text.setText("太短了");
        page.findViewById(R.id.bt_me_self_summit).performClick();
        assertEquals("输入的字数不得小于10个字", toast());

        StringBuilder longText = new StringBuilder();
        while (longText.length() < 150) {
            longText.append(FEEDBACK);
        }
        // The field cuts input at 140 characters: FEEDBACK repeated until it reaches at least 150
        // keeps only the first 140.
        text.setText(longText);
        assertEquals(longText.substring(0, 140), text.getText().toString());

        text.setText(FEEDBACK);
        // A valid post sends the text with device brand, model, system version, app version and
        // type "1"; on success the activity toasts its thanks and finishes.
        page.findViewById(R.id.bt_me_self_summit).performClick();
        until(() -> page.isFinishing());
        assertEquals(1, api.opinions().size());
        Map<String, String> sent = api.opinions().get(0);
        assertEquals(FEEDBACK, sent.get("content"));
        assertEquals(Build.BRAND, sent.get("devicebrand"));
        assertEquals(Build.MODEL, sent.get("systemmodel"));
        assertEquals(Build.VERSION.RELEASE, sent.get("systemversion"));
        assertEquals("2.1.0", sent.get("appversion"));
        assertEquals("1", sent.get("type"));
        assertEquals("提交成功，感谢您的反馈", toast());
    }

    @Test
    public void staysOpenWhenTheServerRefuses() throws Exception {
        SettingFanActivity page = start(SettingFanActivity.class);
        ((EditText) page.findViewById(R.id.et_me_text)).setText("            ");
        page.findViewById(R.id.bt_me_self_summit).performClick();
        until(() -> "请填写反馈内容".equals(toast()));
        Host.pass(Duration.ofSeconds(1));
        assertFalse(page.isFinishing());
        assertTrue(api.opinions().isEmpty());
    }
}
