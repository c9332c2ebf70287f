// Library code (merged by R8) that was cut out of LayoutChangeListener.java when it came into the build;
// the real library supplies it. Kept here, not compiled.

import A0.h_2;

import u1.s_2;
import u1.t_2;
import u1.x_2;

            /**
             * getClass() throws NullPointerException on a null target first. Any moved edge posts
             * the h_2 task, resized or not: going from left 0, right 100 to left 10, right 110
             * posts here, while case 2 ignores it.
             */
            case 1: {
                CarouselLayoutManager carouselLayoutManager = (CarouselLayoutManager) obj;
                carouselLayoutManager.getClass();
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    view.post(new h_2(carouselLayoutManager, 18));
                }
                return;
            }
            case 2: {
                s_2 controlView = (s_2) obj;
                controlView.getClass();
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    PopupWindow popupWindow = controlView.r;
                    if (popupWindow.isShowing()) {
                        controlView.q();
                        // update offsets the popup from view, and -1 keeps its current width and
                        // height. Example: controlView 400 wide, a 150×200 popup and margin 10
                        // give x = 400 - 150 - 10 = 240 and y = -200 - 10 = -210.
                        int width = controlView.getWidth() - popupWindow.getWidth();
                        int margin = controlView.s;
                        popupWindow.update(view, width - margin, (-popupWindow.getHeight()) - margin, -1, -1);
                    }
                }
                return;
            }
            /**
             * Tests whether a, less its padding, has room for the views c, d, i and k. A missing c
             * or d adds no height.
             */
            default: {
                x_2 layoutManager = (x_2) obj;
                View rootView = layoutManager.a;
                int visibleWidth = (rootView.getWidth() - rootView.getPaddingLeft()) - rootView.getPaddingRight();
                int visibleHeight = (rootView.getHeight() - rootView.getPaddingBottom()) - rootView.getPaddingTop();
                View centerView = layoutManager.c;
                int centerWidth = x_2.c(centerView) - (centerView != null ? centerView.getPaddingLeft() + centerView.getPaddingRight() : 0);
                int centerHeight;
                if (centerView == null) {
                    centerHeight = 0;
                } else {
                    centerHeight = centerView.getHeight();
                    ViewGroup.LayoutParams layoutParams = centerView.getLayoutParams();
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                        centerHeight += params.topMargin + params.bottomMargin;
                    }
                }
                centerHeight -= centerView != null ? centerView.getPaddingTop() + centerView.getPaddingBottom() : 0;
                int startWidth = x_2.c(layoutManager.i);
                int minWidth = Math.max(centerWidth, x_2.c(layoutManager.k) + startWidth);
                View bottomView = layoutManager.d;
                int bottomHeight;
                if (bottomView == null) {
                    bottomHeight = 0;
                } else {
                    bottomHeight = bottomView.getHeight();
                    ViewGroup.LayoutParams layoutParams = bottomView.getLayoutParams();
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                        bottomHeight += params.topMargin + params.bottomMargin;
                    }
                }
                // too little room for the full layout
                boolean tooSmall = visibleWidth <= minWidth || visibleHeight <= bottomHeight * 2 + centerHeight;
                // Example: a is 300 high with padding 20 top and bottom, leaving 260. d is 60 plus
                // 10 of margins, giving 70, and c is 100. Then 2 × 70 + 100 = 240 < 260, so it
                // fits; at 250 high, 210 ≤ 240 makes it tooSmall. The kind-1 task is posted only
                // when A flips.
                if (layoutManager.A != tooSmall) {
                    layoutManager.A = tooSmall;
                    view.post(new t_2(layoutManager, 1));
                }

                boolean widthChanged = right - left != oldRight - oldLeft;
                // A is already updated above, so turning tooSmall posts only kind 1, while a width
                // change with room posts kind 2.
                if (!layoutManager.A && widthChanged) {
                    view.post(new t_2(layoutManager, 2));
                }
                return;
            }
