// Library code (merged by R8) that was cut out of ExploreBinding.java when it came into the build;
// the real library supplies it. Kept here, not compiled.
    public ExploreBinding() {
        // Every state starts empty: four new Signals, four FloatStates at 0f and four IntStates at
        // 0.
        root = new state.Signal();
        backdrop = new state.Signal();
        heroMeta = new state.Signal();
        tabBar = new state.Signal();
        heroPanel = new state.FloatState(0f);
        heroTitle = new state.FloatState(0f);
        moviesTab = new state.FloatState(0f);
        seriesTab = new state.FloatState(0f);
        heroAlias = new state.IntState(0);
        rows = new state.IntState(0);
        loadingLabel = new state.IntState(0);
        slate = new state.IntState(0);
    }

    public static void clearObserver(helpers.IntrinsicsHelper value) {
        if (value instanceof state.Signal) {
            ((state.Signal) value).getClass();
            return;
        }
        if (value instanceof state.Notifier) {
            ((state.Notifier) value).getClass();
        }
    }

    /**
     * Hands out these same objects, not copies. Fields go to slots by position: the Signals fill
     * the volume, seek, speed and zoom Signal slots in declaration order, the FloatStates fill the
     * Level slots and the IntStates fill the Mode slots. A change made through the snapshot shows
     * here too.
     */
    public state.Snapshot toSnapshot() {
        var snapshot = new state.Snapshot(0);
        snapshot.volumeSignal = (helpers.IntrinsicsHelper) root;
        snapshot.seekSignal = (helpers.IntrinsicsHelper) backdrop;
        snapshot.speedSignal = (helpers.IntrinsicsHelper) heroMeta;
        snapshot.zoomSignal = (helpers.IntrinsicsHelper) tabBar;
        snapshot.volumeLevel = (state.FloatBase) heroPanel;
        snapshot.seekLevel = (state.FloatBase) heroTitle;
        snapshot.speedLevel = (state.FloatBase) moviesTab;
        snapshot.zoomLevel = (state.FloatBase) seriesTab;
        snapshot.volumeMode = (state.IntState) heroAlias;
        snapshot.seekMode = (state.IntState) rows;
        snapshot.speedMode = (state.IntState) loadingLabel;
        snapshot.zoomMode = (state.IntState) slate;
        return snapshot;
    }

