package com.sydator.dsl;

/**
 * 实现这个接口，可以让类实现一些额外的方法，供脚本使用
 */
public interface ExternLibrary {

}
