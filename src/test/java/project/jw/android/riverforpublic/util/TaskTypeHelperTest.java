/*
 * Checks that TaskTypeHelper lists eight task type names whose codes are their 1-based positions,
 * as strings. A name it does not know gets an empty code.
 */
package project.jw.android.riverforpublic.util;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class TaskTypeHelperTest {

    @Test
    public void namesAreCodedOneToEightInOrder() {
        List<String> names = TaskTypeHelper.getTaskTypeNames();
        assertEquals(8, names.size());
        for (int i = 0; i < names.size(); i++) {
            // The name at index 0 must map to "1" and the one at index 7 to "8".
            assertEquals(String.valueOf(i + 1), TaskTypeHelper.getTypeCode(names.get(i)));
        }
        assertEquals("", TaskTypeHelper.getTypeCode("未知"));
    }
}
