// Stand-in for the PAX POSLink log setting: the vendor SDK is not served; it only holds the values the app sets.
package com.pax.poscore;

public class LogSetting {
    public enum LogLevel {
        DEBUG
    }

    private boolean enable;
    private LogLevel level;
    private int days;
    private String fileName;
    private String filePath;

    public boolean getEnable() { return enable; }

    public void setEnable(boolean enable) { this.enable = enable; }

    public LogLevel getLevel() { return level; }

    public void setLevel(LogLevel level) { this.level = level; }

    public int getDays() { return days; }

    public void setDays(int days) { this.days = days; }

    public String getFileName() { return fileName; }

    public void setFileName(String fileName) { this.fileName = fileName; }

    public String getFilePath() { return filePath; }

    public void setFilePath(String filePath) { this.filePath = filePath; }
}
