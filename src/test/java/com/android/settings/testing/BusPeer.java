package com.android.settings.testing;

import common.mcspevtmanager.McspCompCommun;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * A device component on the stand-in bus, played by a test: it answers commands sent to its name
 * and records the events it is subscribed to.
 */
public class BusPeer {
    public interface Answer {
        int answer(int cmd, byte[] data, int length, byte[] reply, int[] replyLength);
    }

    private final McspCompCommun mComp;
    private final Answer mAnswer;
    public final List<Integer> commands = new ArrayList<>();
    public final List<byte[]> requests = new ArrayList<>();
    public final List<Integer> events = new ArrayList<>();
    public final List<byte[]> eventData = new ArrayList<>();

    public BusPeer(String name, Answer answer) {
        mAnswer = answer;
        mComp = new McspCompCommun(name);
        // notify and sync are registered by name, so renaming either private method breaks
        // dispatch.
        mComp.MCSP_RegisterMethod(this, BusPeer.class.getName(), "notify", "sync");
    }

    public void subscribe(int... events) {
        mComp.MCSP_EVTSubscribe(events, events.length);
    }

    public void post(int event, byte[] data) {
        mComp.MCSP_EVTPost(event, data, data.length);
    }

    public void close() {
        mComp.MCSP_SrvEvt_Uninit();
    }

    private void notify(int event, byte[] data, int length) {
        events.add(event);
        eventData.add(data);
    }

    private int sync(int cmd, byte[] data, int length, byte[] reply, int[] replyLength) {
        commands.add(cmd);
        // A copy is kept, so later writes to the sender's buffer don't alter what the test
        // inspects.
        requests.add(data.clone());
        // With no Answer, every command gets 0 and the reply is left untouched.
        return mAnswer == null ? 0 : mAnswer.answer(cmd, data, length, reply, replyLength);
    }

    /** Writes ints into a reply in the box's native order. */
    public static void putInts(byte[] reply, int... values) {
        // Writing starts at byte 0 with 4 bytes per int. A reply shorter than 4 bytes times the
        // number of values throws BufferOverflowException.
        ByteBuffer buffer = ByteBuffer.wrap(reply).order(ByteOrder.nativeOrder());
        for (int v : values) {
            buffer.putInt(v);
        }
    }

    /** Writes text into a reply from the given offset. */
    public static void putText(byte[] reply, int offset, String text) {
        // This uses the default charset and writes no terminator. Text that runs past the end of
        // reply throws IndexOutOfBoundsException.
        byte[] bytes = text.getBytes();
        System.arraycopy(bytes, 0, reply, offset, bytes.length);
    }
}
