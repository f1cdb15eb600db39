package com.cocos.vs.core.bean;

/**
 * Base of response beans; ResponseTransformer fills in the result code and description.
 */
public class ReturnCommonBean {
    private int result;
    private String desc;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "ReturnCommonBean{result=" + result + ", desc='" + desc + "'}";
    }
}
