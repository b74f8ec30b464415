/*
 * Joins two ProgressNotifier parts through CompositeProgressProvider and checks how each part's
 * completion reaches a single listener. Part lets the test set progress and completion by hand.
 * complete sets the flag before notifying, so a provider that is told already sees isCompleted
 * return true.
 */
package com.baidu.minivideo.app.feature.basefunctions.download;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Progress of several downloads followed as one: complete only when every part is. */
public class CompositeProgressProviderTest {

    /**
     * Progress and completion are plain fields; nothing changes them except the test and complete.
     */
    private static class Part extends ProgressNotifier {
        float progress;
        boolean completed;

        @Override
        public float getProgress() {
            return progress;
        }

        @Override
        public boolean isCompleted() {
            return completed;
        }

        void complete() {
            completed = true;
            // Setting completed first matters: a provider queried during this notification must
            // already see the part as done.
            notifyOnComplete();
        }
    }

    @Test
    public void completesWhenAllPartsComplete() {
        Part music = new Part();
        Part sticker = new Part();
        final List<String> heard = new ArrayList<>();
        PluginTask all = new CompositeProgressProvider(music.newProgressProvider(), sticker.newProgressProvider());
        all.attach(new ProgressListener() {
            @Override
            public void onStart(PluginTask task, float progress) {
            }

            @Override
            public void onProgress(PluginTask task, float progress) {
            }

            @Override
            public void onFail(PluginTask task) {
                heard.add("fail");
            }

            @Override
            public void onComplete(PluginTask task) {
                heard.add("complete");
                // The listener detaches itself on completion, so the repeated complete below must
                // not reach it.
                task.detach();
            }
        });

        music.complete();
        // Music's progress field is still 0, yet the composite reports (1 + 0) / 2 = 0.5, so a
        // completed part counts as full.
        assertEquals(0.5f, all.getProgress(), 0.001f);
        assertEquals(0, heard.size());
        sticker.complete();
        assertEquals(List.of("complete"), heard);
        // A second completion of the same part after detaching adds nothing to the list.
        sticker.complete();
        assertEquals(1, heard.size());
    }
}
