package com.cocos.vs.core.bean;

import com.xuhao.android.common.interfacies.client.msg.ISendable;

import java.nio.ByteBuffer;

/**
 * One outgoing socket frame. body is a serialized ClientProto.NetCmd; parse() puts the 4-byte
 * big-endian body length in front of it, the header the server reads.
 */
public class DefaultSendBean implements ISendable {
    private byte[] body;

    public DefaultSendBean() {
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    @Override
    public byte[] parse() {
        ByteBuffer buffer = ByteBuffer.allocate(4 + body.length);
        buffer.putInt(body.length);
        buffer.put(body);
        return buffer.array();
    }
}
