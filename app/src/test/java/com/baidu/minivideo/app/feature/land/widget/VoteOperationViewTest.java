/*
 * Runs a VoteOperationView inside a Robolectric activity against an entity whose vote info starts
 * at 10 votes, 1 remaining vote, rank 3 and ext e1. The first tap on the vote button should raise
 * the shown count to 11 and the user's remaining count to 0. The test then sets remainingVotes to
 * 0 on the same entity and taps again, expecting an activity start for the no-vote scheme. The
 * operation listener records every report, so the final list shows what each tap reported.
 */
package com.baidu.minivideo.app.feature.land.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.entity.BaseEntity;
import com.baidu.minivideo.app.feature.land.entity.LoadResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A vote counts one up and reports it; with no votes left a tap opens the vote's scheme. */
@RunWith(RobolectricTestRunner.class)
public class VoteOperationViewTest {

    @Test
    public void voteCountsUpThenOpensTheNoVoteScheme() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        BaseEntity entity = new BaseEntity();
        entity.id = "v1";
        entity.landDetail = new LoadResult();
        entity.landDetail.voteInfo = new LoadResult.VoteInfo();
        entity.landDetail.voteInfo.voteCount = "10";
        entity.landDetail.voteInfo.remainingVotes = 1;
        entity.landDetail.voteInfo.rank = "3";
        entity.landDetail.voteInfo.ext = "e1";
        // The scheme string only has to produce a started Intent; the Intent's contents are not
        // asserted.
        entity.landDetail.voteInfo.noVoteScheme = "bdyinbo://my/teenager";
        List<String> reports = new ArrayList<>();
        VoteOperationView view = new VoteOperationView(activity);
        // Each report is encoded as complete:id:ext, so an expected entry reads the complete flag,
        // the entity id v1 and the ext value e1.
        view.setOnOperationClickListener((complete, id, ext) -> reports.add(complete + ":" + id + ":" + ext));
        view.bindEntity(entity);
        assertEquals("排名 No.3", ((TextView) view.findViewById(R.id.opt_vote_rank)).getText().toString());

        view.findViewById(R.id.opt_vote_btn).performClick();
        // Ten votes plus the one just cast gives the 11 in the count label, and one remaining vote
        // minus one gives the 0 in the self label.
        assertEquals("票数 11", ((TextView) view.findViewById(R.id.opt_vote_num)).getText().toString());
        assertEquals("0", ((TextView) view.findViewById(R.id.opt_vote_num_self)).getText().toString());

        // remainingVotes is set to zero directly on the bound entity without calling bindEntity
        // again; the second tap is still expected to open the scheme.
        entity.landDetail.voteInfo.remainingVotes = 0;
        view.findViewById(R.id.opt_vote_btn).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        // Two identical reports show that the tap with no votes left also reports a complete
        // operation with the same id and ext.
        assertEquals(List.of("true:v1:e1", "true:v1:e1"), reports);
    }
}
