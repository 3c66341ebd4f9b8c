// Stand-in for Luban's CompressionPredicate: decides whether a source path is compressed at all.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
