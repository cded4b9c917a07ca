package andrei.brusentcov.common;

/**
 * Languages known to LanguagesHelper; En is the fallback for any other.
 */
public enum Languages {
    En,
    /**
     * ParseLanguage ignores case and region here, as in "DE_at".
     */
    De
}
