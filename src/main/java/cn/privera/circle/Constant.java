package cn.privera.circle;

/**
 * 常量类
 */
public class Constant {
}
