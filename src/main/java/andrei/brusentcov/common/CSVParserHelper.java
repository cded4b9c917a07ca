package andrei.brusentcov.common;

import java.util.ArrayList;

/**
 * Splits an in-memory string into rows and values, one character at a time; no quoting or
 * escaping, so a separator inside a value always splits it.
 */
public class CSVParserHelper {
    public final char ValueSeparator;
    public final char RowSeparator;
    public final char[] Input;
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
        // The bound check runs after indexing, so position must stay inside Input; the row stops
        // at RowSeparator or when the parser reaches the last index.
        while (Input[position] != RowSeparator && !IsParsed())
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

        // Skip the row separator so the next call starts on the following row.
        if (!IsParsed()) position++;

        // The last value of a row has no trailing separator, so it is added here; an empty row
        // yields one empty string.
        result.add(valueString.toString());

        return result.toArray(new String[0]);
    }

    public boolean IsParsed() {
        // Parsing counts as done at the last index, not past the end, so the final character is
        // never read into a value.
        return position == Input.length - 1;
    }

    public static boolean CheckHeaders(String[] expected, String[] actual) {
        boolean result = false;
        // Only the first expected.length entries of actual are compared.
        if (expected.length >= actual.length) {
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
