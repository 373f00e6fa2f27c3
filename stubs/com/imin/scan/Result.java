// Stand-in for the iMin scan library's decode result (com.imin.scan), which no registry serves:
// the decoded text.
package com.imin.scan;

public class Result {
    private final String text;

    public Result(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
