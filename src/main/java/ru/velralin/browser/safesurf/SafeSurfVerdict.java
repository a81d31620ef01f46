package ru.velralin.browser.safesurf;

/**
 * Codes 600 to 606 match the checker's HTTP statuses; the negative codes are local-only states.
 */
public enum SafeSurfVerdict {
    
    PENDING(-2),
    ERROR(-1),
    NORMAL(600),
    UNWANTED(601),
    ILLEGAL(602),
    DANGER(603),
    UNKNOWN(604),
    RATING(605),
    PASS(606);
    
    public static final SafeSurfVerdict VALUES[] = values();
    
    public static final int COUNT = VALUES.length;
    
    public final int code;
    
    SafeSurfVerdict(int code) {
        this.code = code;
    }
    
    /**
     * Linear scan over the nine values; any unmatched code, including 200, gives ERROR.
     */
    public static SafeSurfVerdict fromCode(int code) {
        for (SafeSurfVerdict verdict : VALUES) {
            if (verdict.code == code) {
                return verdict;
            }
        }
        
        return ERROR;
    }
    
}
