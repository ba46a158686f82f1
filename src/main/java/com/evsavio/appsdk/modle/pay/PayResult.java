/*
 * Parses a semicolon-separated result string into its result and resultStatus parts.
 */
package com.evsavio.appsdk.modle.pay;

public class PayResult {
    private String result;
    private String resultStatus;

    public PayResult(String rawResult) {
        // A null input leaves both fields null.
        if (rawResult == null) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            // resultStatus has to be tested before result, because it also starts with the text
            // result.
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            }
        }
    }

    private String getValue(String content, String key) {
        // Returns the text between key={ and the last }. For resultStatus={A} the prefix is 14
        // characters long, so substring(14, 15) gives A; a part with no } makes substring throw.
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
