// Stand-in del juego (Minecraft 1.21.1): lectura y escritura del formato NBT binario (con gzip), como los .nbt del juego.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class NbtIo {
    public static CompoundTag readCompressed(Path path, NbtAccounter accounter) throws IOException {
        try (InputStream in = Files.newInputStream(path)) { return readCompressed(in, accounter); }
    }

    /**
     * The accounter is ignored, so no size or nesting-depth limit applies here, unlike Minecraft,
     * which throws past its limits (depth 512 even with unlimitedHeap); the given stream is also
     * left open, where Minecraft closes it.
     */
    public static CompoundTag readCompressed(InputStream in, NbtAccounter accounter) throws IOException {
        DataInputStream data = new DataInputStream(new BufferedInputStream(new GZIPInputStream(in)));
        if (data.readByte() != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a named compound tag");
        data.readUTF();
        return (CompoundTag) read(data, Tag.TAG_COMPOUND);
    }

    public static void writeCompressed(CompoundTag tag, Path path) throws IOException {
        try (OutputStream out = Files.newOutputStream(path)) { writeCompressed(tag, out); }
    }

    public static void writeCompressed(CompoundTag tag, OutputStream out) throws IOException {
        DataOutputStream data = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(out)));
        data.writeByte(Tag.TAG_COMPOUND);
        data.writeUTF("");
        write(data, tag);
        data.close();
    }

    private static Tag read(DataInput in, byte type) throws IOException {
        switch (type) {
            case 1: return new ValueTag(type, in.readByte());
            case 2: return new ValueTag(type, in.readShort());
            case 3: return new ValueTag(type, in.readInt());
            case 4: return new ValueTag(type, in.readLong());
            case 5: return new ValueTag(type, in.readFloat());
            case 6: return new ValueTag(type, in.readDouble());
            case 7: { byte[] a = new byte[in.readInt()]; in.readFully(a); return new ValueTag(type, a); }
            case 8: return new ValueTag(type, in.readUTF());
            case 9: {
                byte element = in.readByte();
                int n = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < n; i++) list.add(read(in, element));
                return list;
            }
            case 10: {
                CompoundTag c = new CompoundTag();
                for (byte t; (t = in.readByte()) != 0; ) { String key = in.readUTF(); c.put(key, read(in, t)); }
                return c;
            }
            case 11: { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); return new ValueTag(type, a); }
            case 12: { long[] a = new long[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readLong(); return new ValueTag(type, a); }
            default: throw new IOException("Invalid tag id: " + type);
        }
    }

    private static void write(DataOutput out, Tag tag) throws IOException {
        if (tag instanceof CompoundTag c) {
            for (String key : c.getAllKeys()) {
                Tag t = c.get(key);
                out.writeByte(t.getId());
                out.writeUTF(key);
                write(out, t);
            }
            out.writeByte(0);
        } else if (tag instanceof ListTag l) {
            out.writeByte(l.isEmpty() ? 0 : l.get(0).getId());
            out.writeInt(l.size());
            for (Tag t : l) write(out, t);
        } else {
            Object v = ((ValueTag) tag).value();
            switch (tag.getId()) {
                case 1 -> out.writeByte((Byte) v);
                case 2 -> out.writeShort((Short) v);
                case 3 -> out.writeInt((Integer) v);
                case 4 -> out.writeLong((Long) v);
                case 5 -> out.writeFloat((Float) v);
                case 6 -> out.writeDouble((Double) v);
                case 7 -> { out.writeInt(((byte[]) v).length); out.write((byte[]) v); }
                case 8 -> out.writeUTF((String) v);
                case 11 -> { out.writeInt(((int[]) v).length); for (int i : (int[]) v) out.writeInt(i); }
                case 12 -> { out.writeInt(((long[]) v).length); for (long i : (long[]) v) out.writeLong(i); }
                default -> throw new IOException("Invalid tag id: " + tag.getId());
            }
        }
    }
}
