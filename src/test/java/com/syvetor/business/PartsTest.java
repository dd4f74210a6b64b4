/*
 * Two Robolectric checks: a push payload with a nested extra survives a Parcel round trip, and the
 * list footer shows only the child view of its current state.
 */
package com.syvetor.business;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syvetor.business.push.NotificationExtraBean;
import com.syvetor.business.push.NotificationHmsExtraBean;
import com.syvetor.business.view.CommonFooterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    @Test
    public void aPushExtraCrossesAParcelWithItsInnerExtra() {
        NotificationExtraBean extra = new NotificationExtraBean();
        extra.setType("click");
        // The content holds JSON text, so its quotes and slashes must survive the trip too.
        extra.setContent("{\"url\":\"https://example.com\"}");
        NotificationHmsExtraBean bean = new NotificationHmsExtraBean();
        bean.setExtraBean(extra);
        bean.setTitle("title");
        bean.setMessage("message");
        bean.setTimestamp(1234567890123L);
        bean.setType(2);
        bean.setPriority(1);
        bean.setUrl("https://example.com/page");

        // writeParcelable stores the class name ahead of the fields. The position must go back to
        // 0 before reading, and the class loader resolves that name.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(bean, 0);
        parcel.setDataPosition(0);
        NotificationHmsExtraBean copy = parcel.readParcelable(NotificationHmsExtraBean.class.getClassLoader());
        parcel.recycle();

        assertEquals("click", copy.getExtraBean().getType());
        assertEquals(extra.getContent(), copy.getExtraBean().getContent());
        // The scalar fields are joined into one string so a mismatch shows them all; the 13-digit
        // timestamp checks that a long is kept whole.
        assertEquals("title message 1234567890123 2 1 https://example.com/page", copy.getTitle() + " " + copy.getMessage()
                + " " + copy.getTimestamp() + " " + copy.getType() + " " + copy.getPriority() + " " + copy.getUrl());
    }

    @Test
    public void theFooterShowsOnlyTheViewOfItsState() {
        // The cast holds only because the layout's root view is a CommonFooterView.
        CommonFooterView footer = (CommonFooterView) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.business_common_footer_view, null);
        View loading = footer.findViewById(R.id.load_more_loading_view);
        View fail = footer.findViewById(R.id.load_more_load_fail_view);
        View end = footer.findViewById(R.id.load_more_load_end_view);

        footer.setState(CommonFooterView.STATE_END);
        // Visibility codes: 0 is VISIBLE and 8 is GONE, so "8 8 0" means only the end view shows.
        assertEquals("8 8 0", loading.getVisibility() + " " + fail.getVisibility() + " " + end.getVisibility());
        footer.setState(CommonFooterView.STATE_FAIL);
        assertEquals("8 0 8", loading.getVisibility() + " " + fail.getVisibility() + " " + end.getVisibility());
        // the fail prompt is hidden ("")
        assertEquals("", ((TextView) footer.findViewById(R.id.tv_fail_prompt)).getText().toString());
        // Going back to loading after fail shows that each state also hides what the previous one
        // showed.
        footer.setState(CommonFooterView.STATE_LOADING);
        assertEquals("0 8 8", loading.getVisibility() + " " + fail.getVisibility() + " " + end.getVisibility());
    }
}
