// Library code (merged by R8) that was cut out of SeasonAdapter.java when it came into the build;
// the real library supplies it. Kept here, not compiled.
            default:
                OptionHolder optionHolder = (OptionHolder) holder;
                if (isOptionEnabled(position)) {
                    // Disabled rows are shrunk to zero size instead of removed, so positions stay
                    // aligned with the arrays.
                    optionHolder.view.setLayoutParams(new ItemLayoutParams(-1, -2));
                } else {
                    optionHolder.view.setLayoutParams(new ItemLayoutParams(0, 0));
                }
                String str = ((String[]) this.items)[position];
                TextView textView2 = optionHolder.title;
                textView2.setText(str);
                // Subtitles start all null from the second constructor, so they stay hidden until
                // an entry is set.
                String[] subtitles = (String[]) this.activeId;
                TextView textView3 = optionHolder.subtitle;
                String str2 = subtitles[position];
                if (str2 != null) {
                    textView3.setText(str2);
                    textView3.setVisibility(0);
                } else {
                    // Visibility 8 is GONE; a set subtitle or icon shows it again (0, VISIBLE), so a
                    // reused holder shows what its row holds.
                    textView3.setVisibility(8);
                }
                Drawable[] drawables = (Drawable[]) this.icons;
                ImageView imageView = optionHolder.icon;
                Drawable drawable = drawables[position];
                if (drawable != null) {
                    imageView.setImageDrawable(drawable);
                    imageView.setVisibility(0);
                } else {
                    imageView.setVisibility(8);
                }
                return;

            default:
                ControlView controlView = (ControlView) this.host;
                View inflate2 = LayoutInflater.from(controlView.getContext()).inflate(R.layout.settings_item, parent, false);
                return new OptionHolder(controlView, inflate2);
        }
    }

    // Rows 0 and 1 are shown only when the playback supports their commands.
    public boolean isOptionEnabled(int position) {
        ControlView controlView = (ControlView) this.host;
        Playback playback = controlView.playback;
        if (playback == null) {
            return false;
        }
        if (position != 0) {
            if (position != 1) {
                return true;
            }
            return ((PlaybackBase) playback).hasCommand(30) && ((PlaybackBase) controlView.playback).hasCommand(29);
        }
        return ((PlaybackBase) playback).hasCommand(13);
    }

    /**
     * Mode 1: titles and drawables must be the same length, since both are indexed by position.
     */
    public SeasonAdapter(ControlView controlView, String[] titles, Drawable[] drawables) {
        super();
        this.kind = 1;
        this.host = controlView;
        this.items = titles;
        this.activeId = new String[titles.length];
        this.icons = drawables;
