/*
 * Splits a character buffer into rows of string values, one row per GetNextRow call, by walking a
 * shared read position that moves past each value and row separator. Callers keep calling
 * GetNextRow until IsParsed reports that all of Input has been consumed. A static helper checks
 * that a header row begins with the expected column names.
 */
package andrei.brusentcov.common;

import java.util.ArrayList;

public class CSVParserHelper {
    public final char ValueSeparator;
    public final char RowSeparator;
    public final char[] Input;
    /**
     * Index of the next unread character in Input; it starts at 0 and only moves forward, so rows
     * come out in order.
     */
    private int position;

    public CSVParserHelper(char valueSeparator, char rowSeparator, String input) {
        ValueSeparator = valueSeparator;
        RowSeparator = rowSeparator;
        Input = input.toCharArray();
    }

    public String[] GetNextRow()
    {
        ArrayList<String> result = new ArrayList<>();
        StringBuilder valueString = new StringBuilder();
        // The row stops at RowSeparator or at the end of Input, whose bound is checked first.
        while (!IsParsed() && Input[position] != RowSeparator)
        {
            if (Input[position] == ValueSeparator)
            {
                result.add(valueString.toString());
                valueString = new StringBuilder();
            }
            else
            {
                valueString.append(Input[position]);
            }

            position++;
        }

        // Steps over the row separator so the next call starts on the following row; at the end of
        // Input there is nothing to skip.
        if (!IsParsed()) position++;

        // The last value is added even when empty, so with ',' as separator "a,b" gives two
        // values, "a," gives "a" and "", and an empty row gives one empty string.
        result.add(valueString.toString());

        return result.toArray(new String[0]);
    }

    public boolean IsParsed() {
        // Parsing is done once every character, the last one included, has been read.
        return position >= Input.length;
    }

    /**
     * True when actual starts with every expected name in order; extra columns in actual are
     * allowed, so {"id"} matches {"id","name"}, while an actual array shorter than expected fails.
     */
    public static boolean CheckHeaders(String[] expected, String[] actual) {
        boolean result = false;
        if (expected.length <= actual.length) {
            for (int i = 0; i < expected.length; i++) {
                if (!expected[i].equals(actual[i])) {
                    return result;
                }
            }
            result = true;
        }
        return result;
    }
}
