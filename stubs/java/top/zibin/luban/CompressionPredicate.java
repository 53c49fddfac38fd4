// Stand-in for Luban: decides per source path whether it is compressed.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
