// Stand-in for the Star SDK's parser state: the vendor SDK is not served; whether a reply parsed, failed, or needs more bytes.
package com.starmicronics.stario10.commandparser;

public enum ParseState {
    Success,
    Failure,
    Incomplete
}
