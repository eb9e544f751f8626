// Stand-in for the Qiyu customer-service SDK's options (see Unicorn).
package com.qiyukf.unicorn.api;

public class YSFOptions {
    public UICustomization uiCustomization;
}
