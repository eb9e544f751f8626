// Stand-in for the Qiyu customer-service SDK's look (see Unicorn).
package com.qiyukf.unicorn.api;

public class UICustomization {
    public String rightAvatar;
}
