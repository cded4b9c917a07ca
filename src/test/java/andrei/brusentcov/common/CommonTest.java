/*
 * Plain unit tests for CSVParserHelper and Wait that need no Android runtime. The parser is given
 * its value and row separators with the text, is read row by row through GetNextRow, and reports
 * through IsParsed whether any row is left. CheckHeaders compares a header row with the expected
 * names, and WaitForCondition is driven by a counting Condition.
 */
package andrei.brusentcov.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommonTest {
    @Test
    public void CsvSplitsRowsAndValues() {
        // In "a,b\nc,,d" the empty field between two commas comes back as "", and IsParsed turns
        // true only after the last row is read.
        CSVParserHelper parser = new CSVParserHelper(',', '\n', "a,b\nc,,d");
        assertArrayEquals(new String[]{"a", "b"}, parser.GetNextRow());
        assertFalse(parser.IsParsed());
        assertArrayEquals(new String[]{"c", "", "d"}, parser.GetNextRow());
        assertTrue(parser.IsParsed());

        // A trailing row separator does not produce an extra empty row.
        CSVParserHelper endsWithRow = new CSVParserHelper(';', '|', "x;y|");
        assertArrayEquals(new String[]{"x", "y"}, endsWithRow.GetNextRow());
        assertTrue(endsWithRow.IsParsed());

        assertTrue(new CSVParserHelper(',', '\n', "").IsParsed());
    }

    @Test
    public void CsvHeadersCompareTheExpectedOnes() {
        String[] expected = {"Native", "Foreign"};
        assertTrue(CSVParserHelper.CheckHeaders(expected, new String[]{"Native", "Foreign"}));
        // Extra columns after the expected ones pass; a different or a missing expected column
        // fails.
        assertTrue(CSVParserHelper.CheckHeaders(expected, new String[]{"Native", "Foreign", "Extra"}));
        assertFalse(CSVParserHelper.CheckHeaders(expected, new String[]{"Native", "Other"}));
        assertFalse(CSVParserHelper.CheckHeaders(expected, new String[]{"Native"}));
    }

    @Test
    public void WaitPollsUntilTheConditionHolds() {
        final int[] polls = {0};
        Wait.WaitForCondition(new Condition() {
            @Override
            public boolean is() {
                // The condition first holds on the third poll, so a count of exactly 3 shows
                // polling stops at the first true result.
                return ++polls[0] == 3;
            }
        }, 1);
        assertEquals(3, polls[0]);
    }
}
