/*
 * Runs the loader against the real asset under Robolectric and checks the table it leaves. It
 * checks the question count, that a second load adds nothing, and that each row's answer is one of
 * four distinct options.
 */
package com.dortenia.jackpot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    @Test
    public void freshInstallHoldsEveryShippedQuestionOnce() throws Exception {
        DatabaseHandler handler = new DatabaseHandler(RuntimeEnvironment.getApplication());
        handler.createdatabase();
        int[] ids = handler.getAllQuestIds();
        // Each asset line becomes one row, so this count must track the number of lines shipped in
        // questions.txt.
        assertEquals(235, ids.length);
        // A second run leaves the filled table as it is.
        handler.createdatabase();
        assertArrayEquals(ids, handler.getAllQuestIds());
        for (int id : ids) {
            Question question = handler.getQuestItem(id);
            String[] options = {question.getOptiona(), question.getOptionb(), question.getOptionc(), question.getOptiond()};
            // With four distinct options, the answer text matches exactly one button; the question
            // text serves as the failure message.
            assertEquals(4, Arrays.stream(options).distinct().count());
            assertTrue(question.getQs(), Arrays.asList(options).contains(question.getAns()));
        }
    }
}
