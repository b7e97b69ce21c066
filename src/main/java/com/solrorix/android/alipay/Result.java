package com.solrorix.android.alipay;

import android.text.TextUtils;

/**
 * Parses the Alipay SDK result string, for example resultStatus={9000};memo={};result={...}.
 * A status of "9000" means paid.
 */
public class Result {
    private String resultStatus = "";

    public Result(String rawResult) {
        // Null or empty input leaves the status as "".
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            // Pieces not shaped like resultStatus={...} are skipped, and if several match, the
            // last one wins. For example, "resultStatus={9000};memo={}" gives "9000".
            if (resultParam.startsWith("resultStatus={") && resultParam.endsWith("}")) {
                resultStatus = resultParam.substring("resultStatus={".length(), resultParam.length() - 1);
            }
        }
    }

    /**
     * An absent status reads as "", so callers can compare it with equals.
     */
    public String getResultStatus() {
        return resultStatus;
    }
}
