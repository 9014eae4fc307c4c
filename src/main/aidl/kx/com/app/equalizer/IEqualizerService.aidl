package kx.com.app.equalizer;

/** What EQActivity asks of EQService through its binder (EQService.ServiceStub). */
interface IEqualizerService {
    void setVolume(int v);
    int getMaxVolume();
    int getCurrentVolume();
    void setReverb(int reverb);
    int get_minEQLevel();
    int get_maxEQLevel();
    int getBandLevel(int band);
    void setBandLevel(int band, int level);
    void setBassLevel(int bassLevel);
    int getBassLevel();
    void setVirtualizer(int virtualizer);
    int getVirtualizer();
    boolean getIsEqOn();
    void setEqualizer(boolean on);
    void updatenotification(boolean show);
    int getReverb();
}
