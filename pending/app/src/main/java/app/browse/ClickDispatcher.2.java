// Library code (merged by R8) that was cut out of ClickDispatcher.java when it came into the build;
// the real library supplies it (kinds 13-20 and the default: material date picker, media3 control view,
// text-field end icons). Kind 7 (ActionRow) has no caller and no class. Kept here, not compiled.
import j0.P_2;

import r0.A_2;

import u1.n_2;

import w2.r_2;

			case 7:
				((ActionRow)object).action.perform();
				return;
			case 13:
				((com.google.android.material.datepicker.l_2)object).i0();
				throw null;
			case 14:
				u1.s_2.a((u1.s_2)object);
				return;
			case 15:
				u1.s_2 controlView = ((u1.h_2)object).g;
				P_2 playerRef = controlView.q0;
				/**
				 * Both guards must hold; with q0 null, or when f(29) is false, the click changes
				 * nothing and r stays open.
				 */
				if(playerRef != null && ((R0.d_2)playerRef).f(29)) {
					P_2 player2 = controlView.q0;
					G0.k_2 trackSelectionParameters = ((A_2)player2).L();
					P_2 player3 = controlView.q0;

					trackSelectionParameters.getClass();
					G0.j builder = new G0.j(trackSelectionParameters);
					builder.c(1);
					builder.l(1, false);
					((A_2)player3).a0(new G0.k_2(builder));
					
					String string = controlView.getResources().getString(0x7F130090);
					String[] strArr = (String[]) controlView.m.f;
					strArr[1] = string;
					controlView.r.dismiss();
					return;
				}
				return;
			case 16:
				n_2 settingViewHolder = (n_2)object;
				int i11 = settingViewHolder.c();
				u1.s_2 controlView2 = settingViewHolder.x;
				View view2 = controlView2.G;
				/**
				 * The value from c() picks the action: 0 passes n and 1 passes p to e, each with G
				 * as the second argument, and any other value only calls r.dismiss().
				 */
				if (i11 == 0) {
					view2.getClass();
					controlView2.e(controlView2.n, view2);
					return;
				}
				if (i11 == 1) {
					view2.getClass();
					controlView2.e(controlView2.p, view2);
					return;
				}
				controlView2.r.dismiss();
				return;
			case 17:
				u1.s_2 controlView3 = ((u1.h_2)object).g;
				P_2 playerRef2 = controlView3.q0;
				if(playerRef2 != null && ((R0.d_2)playerRef2).f(29)) {
					P_2 player4 = controlView3.q0;
					G0.k_2 trackSelectionParams = ((A_2)player4).L();

					// Rebuilds the track selection params and applies
					// the changes
					trackSelectionParams.getClass();
					G0.j builder2 = new G0.j(trackSelectionParams);

					builder2.c(3);
					// Behind the same guard as kind 15, this builder gets c(3) and p = -3, and r
					// is dismissed without changing the string array.
					builder2.p = -3;
					G0.k_2 updatedParams = new G0.k_2(builder2);

					A_2 exoPlayer = (A_2)player4;
					exoPlayer.a0(updatedParams);

					controlView3.r.dismiss();
					return;
				}
				return;
			case 18:
				u1.x_2 layoutManager = (u1.x_2)object;
				layoutManager.g();
				/**
				 * g() runs before the id is checked; one id starts q, the other starts r, and any
				 * other id starts neither.
				 */
				if(view.getId() == 0x7F0B0124) {
					layoutManager.q.start();
					return;
				}
				if(view.getId() == 0x7F0B0123) {
					layoutManager.r.start();
				}
				return;
			case 19:
				w2.c_2 clearTextDelegate = (w2.c_2)object;
				EditText editText = clearTextDelegate.i;
				/**
				 * Nothing runs unless i is set; the text is cleared only when getText() is
				 * non-null, but q() runs whenever i exists.
				 */
				if (editText != null) {
					android.text.Editable editable = editText.getText();
					if (editable != null) {
						editable.clear();
					}
					clearTextDelegate.q();
					return;
				}
				return;
			case 20:
				((w2.h_2)object).u();
				return;
			default:
				r_2 passwordDelegate = (r_2)object;
				android.widget.TextView textView = passwordDelegate.f;
				/**
				 * Toggles masking on f: an existing PasswordTransformationMethod is removed, and
				 * anything else, including none, is replaced with the shared instance. The
				 * selection end is read first and restored afterwards so the cursor stays put; a
				 * negative value means there is no selection and nothing is restored.
				 */
				if (textView != null) {
					int selectionEnd = textView.getSelectionEnd();
					android.widget.TextView textView2 = passwordDelegate.f;
					if (textView2 != null && textView2.getTransformationMethod() 
							instanceof android.text.method.PasswordTransformationMethod) {
						passwordDelegate.f.setTransformationMethod(null);
					} else {
						android.text.method.PasswordTransformationMethod passwordTransformationMethod = android.text.method.PasswordTransformationMethod.getInstance();
						passwordDelegate.f.setTransformationMethod(passwordTransformationMethod);
					}
					if (selectionEnd >= 0) {
						passwordDelegate.f.setSelection(selectionEnd);
					}
					passwordDelegate.q();
					return;
				}
				return;
