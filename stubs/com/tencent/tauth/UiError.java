// Stand-in for the com.tencent.tauth sign-in/share SDK: an error answer (never sent by the stand-in).
package com.tencent.tauth;

public class UiError {
}
