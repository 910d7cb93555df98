/*
 * Pairs the Android and iOS update records from the config.
 */
package com.raltetix.news.common.configModle;

import java.io.Serializable;

public class AppUpdate implements Serializable {

    public AppUpdateBean android; //Andriod中使用的版本更新信息
    public IosUpdateBean ios; //IOS中使用的版本更新信息

}
