/*
 * Works out the phone's ROM by running getprop and loading its output as Properties. Each RomType
 * is kept if any property name contains its manufacturer or romName. A single match is returned;
 * otherwise the first RomType whose manufacturer equals the lowercased Build.MANUFACTURER wins,
 * and OTHER is the last resort.
 */
package app.push.rom

import android.os.Build
import android.util.Log

import java.io.IOException
import java.util.Locale
import java.util.Properties

/**
 * 根据系统属性判断手机ROM
 */
object RomDetector {
    /**
     * 通过分析所有系统属性确定手机系统
     */
    fun detectRom(): RomType {
        val sysPropMap = readSystemProperties()

        val nameList = ArrayList<RomType>()
        Log.i("checkRom", sysPropMap.toString())
        //用每个属性名去匹配ROM的厂商名和名称
        for (i in RomType.values()) {
            for ((key1, value) in sysPropMap) {
                // Only keys are tested; getprop prints lines such as "[ro.build.id]: [x]", so keys
                // keep their brackets, which a contains match tolerates.
                val key = key1.toString().lowercase(Locale.getDefault())
                value.toString().lowercase(Locale.getDefault())
                if (key.contains(i.manufacturer) ||
                        key.contains(i.romName)
                ) {
                    if (!nameList.contains(i)) nameList.add(i)
                }
            }
        }
        //如果匹配到只有一个，就直接返回
        if (nameList.size == 1) {
            return nameList[0]
        }

        // 属性匹配分不出 手机ROM，使用生产商判断
        val manufacturer = Build.MANUFACTURER
                .lowercase(Locale.getDefault())
        for (value in RomType.values()) {
            if (value.manufacturer == manufacturer) {
                return value
            }
        }
        return RomType.OTHER
    }

    /**
     * 读取系统属性
     */
    fun readSystemProperties(): Properties {
        val prop = Properties()
        try {
            val p = Runtime.getRuntime().exec("getprop")
            p.inputStream.use { prop.load(it) }
            p.destroy()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return prop
    }
}
