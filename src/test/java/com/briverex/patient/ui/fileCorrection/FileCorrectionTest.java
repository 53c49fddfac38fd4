/*
 * Drives the archive correction screens under Robolectric: the form is filled and sent, the
 * backend's fileCorrections rows for user "1" are checked, and the records and detail screens are
 * built from the intents each screen started. setUp logs in one account for every test, and the
 * refusal test expects a refused request for it as the last record. The helpers fill the form
 * including the area picker's answer, read the stored requests, and read toast and view text.
 */
package com.briverex.patient.ui.fileCorrection;

import static com.briverex.patient.StandInServer.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.StandInServer;
import com.briverex.patient.server.Backend;
import com.briverex.patient.server.Store;
import com.briverex.patient.ui.my.ui.AreaChooseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Archive error correction: the request form, the requests a user made and their review state,
 * against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class FileCorrectionTest {

    /**
     * Set before each test; requests() reads its store.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = StandInServer.start();
        StandInServer.logIn("13800000001");
    }

    @Test
    public void aRequestWaitsForReviewInTheRecords() {
        // The count before sending is the index the new request is expected at in requests().
        int before = requests().size();
        CorrectionActivity form = Robolectric.buildActivity(CorrectionActivity.class).setup().get();
        fill(form, "张三", "13800000001", "13800000003");
        form.findViewById(R.id.tv_submit).performClick();

        // The result screen starts only after the backend replies, so the test polls for a started
        // activity.
        StandInServer.await(() -> shadowOf(form).peekNextStartedActivity() != null);
        CorrectionResultActivity result = Robolectric.buildActivity(CorrectionResultActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        JsonObject stored = requests().get(before);
        assertEquals("610102199001011231", Store.text(stored, "old_id_number"));
        // curaddr_committee holds the orgId given in fill, and status "1" is shown in the records
        // as 待审核.
        assertEquals("610102", Store.text(stored, "curaddr_committee"));
        assertEquals("1", Store.text(stored, "status"));

        result.findViewById(R.id.tv_records).performClick();
        CurrectionRecordActivity records = Robolectric.buildActivity(CurrectionRecordActivity.class,
                shadowOf(result).getNextStartedActivity()).setup().get();
        RecyclerView list = records.findViewById(R.id.rc_currection_record);
        // Waits until the list holds one more entry than the stored requests counted before
        // sending.
        StandInServer.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == before + 1);
        // The new request is expected as the first row.
        assertEquals("待审核", text(row(list, 0), R.id.tv_correction_status));
        row(list, 0).performClick();

        CurrectionDetailActivity detail = Robolectric.buildActivity(CurrectionDetailActivity.class,
                shadowOf(records).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_wait).getVisibility());
        // The detail shows only the last level of the chosen area's name.
        assertEquals("新城区", text(detail.getWindow().getDecorView(), R.id.tv_result_address));
    }

    @Test
    public void theFormNeedsEveryFieldAndMobileNumbers() {
        int before = requests().size();
        CorrectionActivity form = Robolectric.buildActivity(CorrectionActivity.class).setup().get();
        // With every field empty, submitting only shows a toast.
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("请完善提交信息!", toast());

        // A contact number that is not a mobile number is refused though the other fields are
        // filled.
        fill(form, "张三", "13800000001", "0298888");
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写正确的手机号码", toast());
        // Awaiting a condition already true lets queued work run before the count is compared.
        StandInServer.await(() -> true);
        // No request reached the store from either refused submit.
        assertEquals(before, requests().size());
    }

    @Test
    public void aRefusedRequestShowsWhy() {
        // Built with no extras, the records screen loads the logged-in account's requests itself.
        CurrectionRecordActivity records = Robolectric.buildActivity(CurrectionRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.rc_currection_record);
        StandInServer.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() > 0);
        // The refused request is expected as the last item.
        int last = list.getAdapter().getItemCount() - 1;
        assertEquals("驳回", text(row(list, last), R.id.tv_correction_status));
        row(list, last).performClick();

        CurrectionDetailActivity detail = Robolectric.buildActivity(CurrectionDetailActivity.class,
                shadowOf(records).getNextStartedActivity()).setup().get();
        // For a refused request the reason panel shows and the waiting panel is GONE.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_refuse).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_wait).getVisibility());
        assertEquals("经核实，档案信息与户籍信息一致，无需更正。", text(detail.getWindow().getDecorView(), R.id.tv_reason));
    }

    /** Types the form's fields and picks 新城区 in the area picker, as it answers. */
    private static void fill(CorrectionActivity form, String name, String phone, String contact) {
        ((EditText) form.findViewById(R.id.et_correction_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_currection_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.et_currection_contacts)).setText(contact);
        // The address row opens the area picker; after checking its class the test answers as the
        // picker would, with orgName and orgId extras.
        form.findViewById(R.id.rl_correction_address).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(AreaChooseActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("orgName", "陕西省西安市新城区").putExtra("orgId", "610102"));
        // The full name from the picker is shown as returned.
        assertEquals("陕西省西安市新城区", text(form.getWindow().getDecorView(), R.id.tv_correction_address));
    }

    /**
     * Rows in fileCorrections with user_id "1", the account setUp logs in.
     */
    private List<JsonObject> requests() {
        return backend.store().where("fileCorrections", "user_id", "1");
    }

    private static String toast() {
        // The text is read from the message view inside the toast's own view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

}
