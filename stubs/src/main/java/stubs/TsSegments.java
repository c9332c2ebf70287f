package stubs;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The media segments that the stand-ins' HLS playlists name, made at request time: an MPEG-TS of one
 * silent AAC-LC audio stream (48 kHz mono, ADTS frames of 1024 samples) whose timestamps follow the
 * segment's place in its stream, so that consecutive segments play on from each other.
 */
final class TsSegments {
    /** How long a segment of a VOD playlist is. */
    static final long SEGMENT_MS = 6000;
    private static final int SAMPLE_RATE = 48000;
    /** 90 kHz ticks per AAC frame: 1024 samples at 48 kHz. */
    private static final long FRAME_TICKS = 1024L * 90000 / SAMPLE_RATE;
    private static final int PMT_PID = 0x1000;
    private static final int AUDIO_PID = 0x101;
    /**
     * One ADTS frame (AAC-LC, 48 kHz, one channel, 11 bytes) of silence: its raw data block is one
     * single-channel element with no scale factor bands, then END.
     */
    private static final byte[] SILENT_FRAME = {(byte) 0xFF, (byte) 0xF1, (byte) (1 << 6 | 3 << 2), (byte) (1 << 6),
            (byte) (11 >> 3), (byte) ((11 & 7) << 5 | 0x1F), (byte) 0xFC, 0x00, 0x00, 0x00, 0x07};

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final int[] continuity = new int[0x2000];

    private TsSegments() {
    }

    /** The segment from startMs to endMs of its stream, as an HTTP answer. */
    static StubServer.Reply segment(long startMs, long endMs) {
        TsSegments ts = new TsSegments();
        ts.packets(0, ts.section(0x00, new byte[]{0x00, 0x01, (byte) 0xC1, 0x00, 0x00,
                0x00, 0x01, (byte) (0xE0 | PMT_PID >> 8), (byte) PMT_PID}));
        ts.packets(PMT_PID, ts.section(0x02, new byte[]{0x00, 0x01, (byte) 0xC1, 0x00, 0x00,
                (byte) 0xFF, (byte) 0xFF, (byte) 0xF0, 0x00,
                0x0F, (byte) (0xE0 | AUDIO_PID >> 8), (byte) AUDIO_PID, (byte) 0xF0, 0x00}));
        // The frames whose time falls in [start, end), the first one's time as the PES timestamp.
        long first = ceilDiv(startMs * 90, FRAME_TICKS);
        long last = ceilDiv(endMs * 90, FRAME_TICKS);
        ByteArrayOutputStream frames = new ByteArrayOutputStream();
        for (long k = first; k < last; k++) {
            frames.writeBytes(SILENT_FRAME);
        }
        long pts = first * FRAME_TICKS & 0x1FFFFFFFFL;
        ByteArrayOutputStream pes = new ByteArrayOutputStream();
        int pesLength = 8 + frames.size();
        pes.writeBytes(new byte[]{0x00, 0x00, 0x01, (byte) 0xC0, (byte) (pesLength >> 8), (byte) pesLength, (byte) 0x80, (byte) 0x80, 0x05,
                (byte) (0x21 | pts >> 29 & 0x0E), (byte) (pts >> 22), (byte) (pts >> 14 | 1), (byte) (pts >> 7), (byte) (pts << 1 | 1)});
        pes.writeBytes(frames.toByteArray());
        ts.packets(AUDIO_PID, pes.toByteArray());
        return new StubServer.Reply(200, "video/mp2t", ts.out.toByteArray());
    }

    /** A PSI section (pointer field first) of the table with the body, its length and CRC added. */
    private byte[] section(int tableId, byte[] body) {
        int length = body.length + 4;
        byte[] section = new byte[4 + length];
        section[1] = (byte) tableId;
        section[2] = (byte) (0xB0 | length >> 8);
        section[3] = (byte) length;
        System.arraycopy(body, 0, section, 4, body.length);
        int crc = crc32(section, 1, section.length - 5);
        for (int i = 0; i < 4; i++) {
            section[section.length - 4 + i] = (byte) (crc >> (24 - 8 * i));
        }
        return section;
    }

    /** The payload in 188-byte packets of the PID, the last one padded by its adaptation field. */
    private void packets(int pid, byte[] payload) {
        for (int offset = 0; offset < payload.length; offset += 184) {
            int size = Math.min(184, payload.length - offset);
            out.write(0x47);
            out.write((offset == 0 ? 0x40 : 0) | pid >> 8);
            out.write(pid);
            out.write((size < 184 ? 0x30 : 0x10) | continuity[pid]);
            continuity[pid] = (continuity[pid] + 1) & 0x0F;
            if (size < 184) {
                int adaptation = 183 - size;
                out.write(adaptation);
                if (adaptation > 0) {
                    out.write(0x00);
                    for (int i = 1; i < adaptation; i++) {
                        out.write(0xFF);
                    }
                }
            }
            out.write(payload, offset, size);
        }
    }

    /** CRC-32/MPEG-2 of the bytes from offset, length long. */
    private static int crc32(byte[] data, int offset, int length) {
        int crc = 0xFFFFFFFF;
        for (int i = offset; i < offset + length; i++) {
            crc ^= (data[i] & 0xFF) << 24;
            for (int bit = 0; bit < 8; bit++) {
                crc = crc < 0 ? crc << 1 ^ 0x04C11DB7 : crc << 1;
            }
        }
        return crc;
    }

    private static long ceilDiv(long a, long b) {
        return -Math.floorDiv(-a, b);
    }

    /** An HLS VOD playlist of a stream lengthMs long, in segments seg0.ts, seg1.ts, ... of SEGMENT_MS. */
    static StubServer.Reply vodPlaylist(long lengthMs) {
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:"
                + ceilDiv(SEGMENT_MS, 1000) + "\n#EXT-X-PLAYLIST-TYPE:VOD\n");
        for (long n = 0; n * SEGMENT_MS < lengthMs; n++) {
            m3u8.append(String.format(java.util.Locale.ROOT, "#EXTINF:%.3f,\nseg%d.ts\n",
                    Math.min(SEGMENT_MS, lengthMs - n * SEGMENT_MS) / 1000.0, n));
        }
        m3u8.append("#EXT-X-ENDLIST\n");
        return new StubServer.Reply(200, "application/vnd.apple.mpegurl", m3u8.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Segment n of that playlist (the last one ends with the stream), or 404 past its end. */
    static StubServer.Reply vodSegment(long lengthMs, long n) {
        return n * SEGMENT_MS < lengthMs ? segment(n * SEGMENT_MS, Math.min(lengthMs, (n + 1) * SEGMENT_MS))
                : StubServer.status(404, "no segment " + n);
    }
}
